/*
 * Tests the hibernate key, which puts a ridden shifter titan to sleep and wakes it again. A
 * sleeping titan crouches, hides its boss bar, ignores action keys, regains stamina and health,
 * and grays the rider's view. The client keeps its own record in TitanHibernateClientTracker and
 * MireTro.CLIENT_HIBERNATING_TITANS, which is checked alongside the server status. The tracker's
 * cooldown is static, so it is zeroed before each test. gray() returns -1 when a frame has no
 * GrayAmount, which keeps "no effect" apart from 0.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import com.miretro.client.TitanHibernateClientTracker;
import com.miretro.network.TitanHibernatePayload;
import daot.TitanEntity;
import daot.network.ModNetworking;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HibernateTest extends GameTest {
    @BeforeEach
    void noClientCooldown() { TitanHibernateClientTracker.clientCooldownExpireTime = 0; }

    static TitanEntity titan() { return (TitanEntity) game.player().method_5854(); }

    static float gray(String frame) {
        Matcher m = Pattern.compile("GrayAmount=([0-9.]+)").matcher(frame);
        return m.find() ? Float.parseFloat(m.group(1)) : -1;
    }

    @Test
    void hibernateKeyPutsTheRiddenTitanToSleepAndWakesIt() {
        String on = text(run("ride armored", "key hibernate", "status", "key attack", "key roar", "tick 30", "status", "frame"));
        int id = titan().method_5628();
        assertTrue(on.contains("[action bar] Hibernate Mode Enabled"), on);
        assertTrue(on.contains("hibernating true") && on.contains("crouching=true") && on.contains("bossBar=hidden"), on);
        assertTrue(on.contains("attacks=0") && on.contains("roaring no"), on);
        assertTrue(TitanHibernateClientTracker.isHibernating(id) && MireTro.CLIENT_HIBERNATING_TITANS.contains(id));
        // After 30 ticks of sleep the gray amount has reached its full value of 1.
        assertEquals(1f, gray(on));
        // The sleeping armored titan is drawn with its sleep texture, and its glow layer is
        // skipped.
        assertTrue(on.contains("texture=miretro:textures/entity/armoredtitan_sleep.png glowLayer=skipped"), on);
        String off = text(run("key hibernate", "status"));
        assertTrue(off.contains("[action bar] Hibernate Mode Disabled") && off.contains("crouching=false") && off.contains("bossBar=visible"), off);
        assertFalse(TitanHibernateClientTracker.isHibernating(id) || MireTro.CLIENT_HIBERNATING_TITANS.contains(id));
    }

    @Test
    void refusalsLeavingAndCooldown() {
        // hurt 100 downs the armored player, and after 110 ticks the shift key starts a transfer.
        // Hibernate is refused while the transfer is active.
        String ct = text(run("tag armored", "hurt 100", "tick 110", "key shift", "tick 10", "key hibernate", "frame", "status"));
        assertTrue(ct.contains("consciousnessTransfer=active") && ct.contains("\"Cannot hibernate during Consciousness Transfer\""), ct);
        assertTrue(ct.contains("hibernating false") && ct.contains("crouching=false"), ct);
        // The colossal titan ignores the hibernate key without printing any message.
        String colossal = text(run("ride colossal", "key hibernate", "status"));
        assertTrue(!colossal.contains("Hibernate Mode") && colossal.contains("hibernating false") && colossal.contains("crouching=false"), colossal);
        // Ejecting from a sleeping titan ends its hibernation.
        String leave = text(run("ride armored", "key hibernate", "dismounting on", "key eject", "status"));
        assertTrue(leave.contains("Hibernate Mode Enabled") && leave.contains("vehicle none") && leave.contains("hibernating false"), leave);
        // Three presses turn sleep on, then off, then hit a 60 s cooldown. 59 is also accepted, in
        // case a second passes before the frame is taken.
        String cool = text(run("ride armored", "key hibernate", "key hibernate", "key hibernate", "frame", "status"));
        assertTrue(cool.contains("Hibernate Mode Disabled") && cool.matches("(?s).*\"Hibernate Mode Cooldown \\((60|59)s\\)\".*"), cool);
        assertTrue(cool.contains("hibernating false") && cool.contains("crouching=false"), cool);
    }

    @Test
    void sleepRegeneratesStaminaAndHealsTheTitan() {
        // "hurt 21 vehicle" damages the titan, not the player, so there is health for the titan to
        // regain.
        run("ride armored", "key hibernate", "stamina 10", "hurt 21 vehicle");
        java.util.UUID me = game.player().method_5667();
        float stamina = ModNetworking.getStamina(me), health = titan().method_6032();
        run("tick 40");
        // 40 ticks of sleep add 12 stamina and 8 health, an average of 0.3 stamina and 0.2 health
        // per tick.
        assertEquals(stamina + 12f, ModNetworking.getStamina(me), 0.01f);
        assertEquals(health + 8f, titan().method_6032());
        // Stamina is capped at 100: from 99.9, one tick ends exactly at 100.
        run("stamina 99.9", "tick 1");
        assertEquals(100f, ModNetworking.getStamina(me));
    }

    @Test
    void sleepBlocksDannysTitanKeys() {
        // Each blocked key leaves its counter at zero, the arm stays down, and no stealth tag is
        // added. After waking, the ability key counts again.
        String s = text(run("ride armored", "key hibernate", "key attack", "key ability", "key key.dannys-aot.roar",
                "key key.dannys-aot.arm", "key stealth", "status"));
        assertTrue(s.contains("attacks=0 abilities=0") && s.contains("roars=0") && !titan().isArmRaised(), s);
        assertFalse(game.player().method_5752().contains("titan_stealth"));
        String awake = text(run("key hibernate", "key ability", "status"));
        assertTrue(awake.contains("abilities=1"), awake);
    }

    @Test
    void everyShifterTitanSleepsInItsDismountPose() {
        for (String kind : new String[] {"armored", "attack", "female", "beast", "warhammer", "jaw"}) {
            String f = text(run("ride " + kind, "key hibernate", "tick 10", "frame"));
            // A sleeping shifter stops its movement controller and plays its dismount action with
            // a 25 transition. The optional "test_" prefix matches controllers named that way.
            assertTrue(f.matches("(?s).*movement_controller=stopped transition=25, (test_)?action_controller=dismount.*"), kind + "\n" + f);
            if (kind.equals("attack")) assertTrue(f.contains("attacktitan2_sleep.png glowLayer=skipped"), f);
        }
        // A freshly ridden armored titan is awake, so its controllers show idle with a 5
        // transition.
        String awake = text(run("ride armored", "tick 10", "frame"));
        assertTrue(awake.contains("movement_controller=idle transition=5, action_controller=stopped"), awake);
        String woke = text(run("ride jaw", "key hibernate", "tick 10", "key hibernate", "tick 10", "frame"));
        // Once the jaw titan wakes, its movement controller goes back to its own transition of 3
        // instead of the sleep value of 25.
        assertTrue(woke.contains("test_movement_controller=idle transition=3"), "the controller's own transition is back\n" + woke);
    }

    @Test
    void blindnessRisesAndHidesOtherEntitiesPastTheThreshold() {
        run("ride armored");
        boolean shown = false, hidden = false;
        String f = text(run("key hibernate", "frame"));
        // Steps one tick at a time until full gray or 40 ticks. The nape is always rendered, while
        // the eye is rendered below 0.38 gray and skipped above 0.42.
        for (int i = 0; i < 40 && gray(f) < 1f; i++, f = text(run("tick 1", "frame"))) {
            float g = gray(f);
            assertTrue(f.contains("ArmoredTitanNapeEntity rendered"), f);
            if (g < 0.38f) { shown = true; assertTrue(f.contains("ArmoredTitanEyeEntity rendered"), f); }
            if (g > 0.42f) { hidden = true; assertTrue(f.contains("ArmoredTitanEyeEntity skipped"), f); }
        }
        assertTrue(shown && hidden);
        // Dismounting on drops the gray to 0 and shows the eye again. Turning it off returns to
        // full gray.
        String peek = text(run("dismounting on", "tick 10", "frame"));
        assertTrue(gray(peek) == 0f && peek.contains("ArmoredTitanEyeEntity rendered"), peek);
        String back = text(run("dismounting off", "tick 10", "frame"));
        assertTrue(gray(back) == 1f && back.contains("ArmoredTitanEyeEntity skipped"), back);
    }

    @Test
    void playerStartingToTrackASleepingTitanIsTold() {
        // Removes Steve if he is present, so that join adds him fresh and he starts tracking a
        // titan that is already asleep.
        class_3222 steve = game.server.method_3760().getPlayer("Steve");
        if (steve != null) game.server.method_3760().removePlayer(steve);
        run("ride armored", "key hibernate");
        int id = titan().method_5628();
        run("join");
        // The server must send Steve a payload carrying the titan's id and true.
        assertTrue(ServerPlayNetworking.sent().stream().anyMatch(s -> s.player().getNameString().equals("Steve")
                && s.payload().equals(new TitanHibernatePayload(id, true))));
    }
}
