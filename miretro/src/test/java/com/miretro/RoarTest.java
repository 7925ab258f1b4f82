/*
 * Tests the roar key for each titan kind. A roar plays its sound, sets an end time in
 * MireTro.ROARING_TITANS, plays the roar animation and blocks the titan's actions until it ends;
 * the beast never roars. The client entrypoint keeps private cooldown and msgCooldown counters,
 * which client() reads by reflection. roar() presses the key when the cooldown is zero; otherwise
 * it sends the payload the key would send and ticks 4 so that the payload arrives. The method
 * orderer runs the armored test first, and that test waits out any leftover cooldown.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miretro.client.ArmoredRoarClient;
import com.miretro.network.CustomRoarPayload;
import daot.ColossalTitanEntity;
import daot.TitanEntity;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoarTest extends GameTest {
    static int client(String field) {
        try {
            Field f = ArmoredRoarClient.class.getDeclaredField(field);
            f.setAccessible(true);
            // Finds the loaded ArmoredRoarClient among the client entrypoints and reads the named
            // field from that instance.
            return f.getInt(FabricLoaderImpl.entrypoints("client").stream().filter(ArmoredRoarClient.class::isInstance).findFirst().get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static TitanEntity titan() { return (TitanEntity) game.player().method_5854(); }

    /**
     * Returns 0 when the ridden titan has no roar recorded.
     */
    static long end() { return MireTro.ROARING_TITANS.getOrDefault(titan().method_5667(), 0L); }

    /** The roar key; while the client's 30 s cooldown blocks it, the payload that key sends. */
    static String roar() {
        if (client("cooldown") == 0) return text(run("key roar"));
        ClientPlayNetworking.send(new CustomRoarPayload());
        return text(run("tick 4"));
    }

    @Test
    @Order(1)
    void roarKeyMakesTheArmoredTitanRoar() {
        while (client("cooldown") > 0) game.tick(1);
        run("ride armored");
        assertTrue(text(run("key roar")).contains("[world] sound armoredroar:armored_roar_custom"));
        // Just after roaring, more than 590 ticks of the 600-tick, 30 s cooldown remain.
        assertTrue(client("cooldown") > 590);
        assertTrue(text(run("status")).matches("(?s).*mod: roaring 8\\.\\ds left.*"));
        String frame = text(run("frame"));
        assertTrue(frame.contains("animations=miretro:animations/armoredtitan_roar.animation.json")
                && frame.contains("roar_controller=roar [triggered roar] transition=1"), frame);
        run("key attack", "key jump");
        // While the titan is roaring, the attack and jump keys do nothing.
        assertEquals(0, titan().attackCount + titan().jumpCount);
    }

    @Test
    void eachTitanRoarsItsOwnTimeUnableToActAndTheBeastNever() {
        for (String kind : List.of("attack", "female", "colossal")) {
            resetPlayer();
            run("ride " + kind);
            assertTrue(roar().contains("sound armoredroar:" + kind + "_roar_custom"), kind);
            // Roar lengths in milliseconds are 7000 for attack, 9000 for female and 11000 for
            // colossal. The time left must fall within half a second below that length.
            long left = end() - System.currentTimeMillis(), want = Map.of("attack", 7000L, "female", 9000L, "colossal", 11000L).get(kind);
            assertTrue(left > want - 500 && left <= want, kind + " " + left);
            String frame = text(run("frame"));
            assertTrue(frame.contains("animations=miretro:animations/" + kind + "titan_roar.animation.json")
                    && frame.contains("roar_controller=roar") && !frame.replaceAll("transition=1[],]", "").contains("transition="), frame);
            TitanEntity t = titan();
            double x = t.method_23317(), z = t.method_23321();
            run("key attack", "key ability", "key key.dannys-aot.ability_2", "key key.dannys-aot.ability_3", "key jump", "key forward");
            // The colossal titan counts steam, kicks and arm drags in place of jumps. All counts
            // must stay at zero, and the titan must not move.
            assertEquals(0, t.attackCount + t.abilityCount + (t instanceof ColossalTitanEntity c ? c.steamCount + c.kickCount + c.armDragCount : t.jumpCount), kind);
            assertTrue(x == t.method_23317() && z == t.method_23321(), kind);
        }
        resetPlayer();
        run("ride beast");
        String out = text(run("key roar"));
        // The beast gives no roar sound, no chat message and no roar state.
        assertFalse(out.contains("roar_custom") || out.contains("[chat]") || MireTro.isRoaring(titan()), out);
    }

    @Test
    void roarKeyDuringTheClientCooldownOnlyShowsItsMessage() {
        run("ride attack");
        roar();
        long end = end();
        while (client("msgCooldown") > 0) game.tick(1);
        int c = client("cooldown");
        List<String> out = run("key roar");
        // Seconds left round up: c ticks show (c-1)/20+1, so 581 ticks show 30 s.
        assertTrue(out.contains("[chat] §cRoar is on cooldown! (" + ((c - 1) / 20 + 1) + "s left)"), text(out));
        // After the press the client cooldown is 5 lower than before.
        assertEquals(c - 5, client("cooldown"));
        // A second press inside the message cooldown prints nothing, and the server's end time
        // stays the same.
        assertFalse(text(run("key roar")).contains("[chat]"));
        assertEquals(end, end());
    }

    @Test
    void armoredSteamVentsFromHalfASecondTo8point6Seconds() {
        run("ride armored");
        assertFalse(roar().contains("nape_steam"));
        // The armored roar lasts 9000 ms, so subtracting that from the end time gives the moment
        // it began.
        long start = end() - 9000;
        String out;
        // Ticks until steam first appears or 1 s passes. Steam must first appear between 500 and
        // 600 ms, together with the poof sound.
        do out = text(run("tick 1")); while (!out.contains("nape_steam") && System.currentTimeMillis() - start < 1000);
        long first = System.currentTimeMillis() - start;
        assertTrue(out.contains("[world] sound dannys-aot:steam_poof") && first >= 500 && first < 600, first + out);
        // Until 8.5 s, every tick vents steam, and no poof sound plays after 550 ms.
        while (System.currentTimeMillis() - start < 8500) {
            boolean late = System.currentTimeMillis() - start >= 550;
            out = text(run("tick 1"));
            assertTrue(out.contains("nape_steam") && !(late && out.contains("steam_poof")), out);
        }
        while (System.currentTimeMillis() - start < 8650) run("tick 1");
        // Past 8.65 s the steam has stopped while the roar still runs. Five ticks later the roar
        // has ended and an attack counts again.
        out = text(run("tick 3"));
        assertTrue(MireTro.isRoaring(titan()) && !out.contains("nape_steam"), out);
        run("tick 5", "key attack");
        assertFalse(MireTro.isRoaring(titan()));
        assertEquals(1, titan().attackCount);
    }
}
