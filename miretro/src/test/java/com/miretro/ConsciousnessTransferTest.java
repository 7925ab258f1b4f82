/*
 * Exercises the downed state that a lethal hit puts an armored player into, by running console
 * commands on the shared game. Each test first calls downed(), which tags the player armored and
 * hurts him for 30. It then advances time with tick, presses keys with key, and checks the printed
 * status, frames, chat and action bar lines. ConsciousnessTransferClient.ctState is static and is
 * not touched by the base class reset, so leaveDowned zeroes it and ticks twice after every test.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import com.miretro.client.ConsciousnessTransferClient;
import java.util.Collection;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConsciousnessTransferTest extends GameTest {
    /**
     * Effect id of the cooldown that going down applies. Tests look for it in status output and in
     * the text of method_6026's result.
     */
    static final String CT = "miretro:consciousness_transfer_cooldown";

    /**
     * Runs after each test so the next one starts with the client transfer state at 0, whatever
     * the last test left behind.
     */
    @AfterEach
    void leaveDowned() { ConsciousnessTransferClient.ctState = 0; game.tick(2); }

    /**
     * A hit of 30 against 20 health would kill, so the assertion pins that the player is left on
     * 1.0 instead; the output is returned for further checks.
     */
    static String downed() {
        String out = text(run("tag armored", "hurt 30"));
        assertTrue(out.contains("Health 20.0 -> 1.0"), out);
        return out;
    }

    /**
     * Finds the first line holding event and reads its optional trailing repeat count. A line
     * ending in "(x3)" counts 3, a match without a count counts 1, and no match counts 0. The lazy
     * .*? lets the optional group reach the line end, which MULTILINE makes $ match.
     */
    static int count(String out, String event) {
        var m = java.util.regex.Pattern.compile(event + ".*?(?:\\(x(\\d+)\\))?$", java.util.regex.Pattern.MULTILINE).matcher(out);
        return m.find() ? (m.group(1) == null ? 1 : Integer.parseInt(m.group(1))) : 0;
    }

    @Test
    void lethalHitOnArmoredPlayerDownsHim() {
        downed();
        String out = text(run("status", "key shift"));
        assertTrue(out.contains("health 1.0/20.0 pose field_18079"), out);
        assertTrue(out.contains(CT) && out.contains("minecraft:slowness x 5"), out);
        // The time left is printed as one digit, a dot and one digit, so it must be under 10 s.
        assertTrue(out.matches("(?s).*downed \\d\\.\\ds left.*"), out);
        assertTrue(out.contains("client: vehicle none health 1.0 pose field_18079 ct state 1"), out);
        assertTrue(out.contains("[action bar] §cCannot transform yet. Wait "), out);
    }

    @Test
    void shiftKeyAfterFiveSecondsTransformsIntoHalfHealthArmoredTitan() {
        downed();
        // After 100 ticks the 5 s wait is over, but with only 40 stamina the key shows pre-shift
        // lightning and then a stamina refusal, and no titan is entered.
        String out = text(run("tick 100", "stamina 40", "key shift"));
        assertTrue(out.contains("[client world] particle dannys-aot:preshift_lightning"), out);
        assertTrue(out.contains("[action bar] §cNot enough stamina for Consciousness Transfer!"), out);
        out = text(run("stamina 100", "key shift", "status", "frame"));
        assertTrue(out.contains("vehicle ArmoredTitanEntity #"), out);
        // The titan is entered at half of its 400 health, and the transfer is marked both active
        // and used.
        assertTrue(out.contains("health 200.0/400.0") && out.contains("consciousnessTransfer=active,used"), out);
        assertTrue(out.contains("downed no") && out.contains("ct state 0"), out);
        assertFalse(out.contains("hud hidden") || out.contains("blur"), out);
        assertTrue(out.contains("mount health 200/400"), out);
    }

    @Test
    void lethalHitKillsWhenNotArmoredStealthedOrRidingAShifterAndShiftKeyStaysInstantShift() {
        // Three setups that must all die instead of going down: no tags, armored but stealthed,
        // and armored while already riding an armored titan.
        for (String[] c : new String[][] {{}, {"tag armored", "tag titan_stealth"}, {"tag armored", "ride armored"}}) {
            resetPlayer();
            String out = text(run(c)) + text(run("hurt 30", "status"));
            assertTrue(out.contains("[chat] Player died") && out.contains("downed no"), out);
        }
        // After death the shift key goes down the knife path, which mentions "Shifter Knife", and
        // not the downed-state path.
        String out = text(run("key shift"));
        assertTrue(out.contains("Shifter Knife") && !out.contains("downed state"), out);
    }

    @Test
    void downedPlayerDiesAfterTenSecondsAndRespawnsOnCooldown() {
        class_3222 old = game.player();
        downed();
        // 70 ticks stay inside the 10 s downed window and the next 140 pass it. The heartbeat
        // repeats faster as time runs out, so the second run must count more than two beats over
        // the first.
        String slow = text(run("tick 70")), fast = text(run("tick 140"));
        String heartbeat = "sound minecraft:entity.warden.heartbeat";
        assertTrue(count(fast, heartbeat) > count(slow, heartbeat) + 2, slow + "\n" + fast);
        assertFalse(slow.contains("block.fire.extinguish"), slow);
        assertTrue(fast.contains("[chat] Player died"), fast);
        // Respawning gives a new player object, so game.player() no longer returns the old
        // instance.
        assertNotSame(old, game.player());
        String out = text(run("status"));
        assertTrue(out.contains("health 20.0/20.0") && out.contains(CT) && out.contains("ct state 0"), out);
        // The cooldown kept after respawn prevents a second downing, so the same 30 damage now
        // takes health from 20.0 to 0.0.
        out = text(run("hurt 30"));
        assertTrue(out.contains("Health 20.0 -> 0.0") && out.contains("[chat] Player died"), out);
    }

    @Test
    void downedPlayerIsNeitherHealedNorHurt() {
        downed();
        String out = text(run("hurt 5", "hurt 40 titan"));
        // Both hits must print "Health 1.0 -> 1.0". Splitting on it yields one more piece than
        // there are matches, hence the length - 1.
        assertEquals(2, out.split("Health 1.0 -> 1.0").length - 1, out);
        game.player().method_6025(10);
        assertEquals(1.0f, game.player().method_6032());
    }

    @Test
    void downedClientHudIsCinematic() {
        run("chat hello");
        downed();
        String out = text(run("frame"));
        // Sets field_1842 to false and renders again, so both the console frame and this second
        // frame must show the same cinematic screen.
        game.client.field_1690.field_1842 = false;
        game.client.render();
        String shown = String.join("\n", game.client.lastFrame);
        assertTrue(out.contains("hud hidden") && out.contains("post effect minecraft:shaders/post/blur.json"), out);
        for (String f : new String[] {out, shown}) {
            assertTrue(f.contains("fill 0,0 to 427,") && f.contains("text \"Press \"Left Alt\" to transform in "), f);
            // The chat line "hello" sent before going down is among the parts that must not be
            // drawn.
            for (String part : new String[] {"health bar", "hotbar", "armor bar", "food bar", "experience", "status effect", "hello", "danny"})
                assertFalse(f.contains(part), part + " in\n" + f);
        }
    }

    /**
     * These three classes share one body. The test expects the collection obtained through them to
     * list only slowness, while a direct method_6026 call from the test still shows CT.
     */
    static class Jade { Collection<class_1293> of(class_3222 p) { return p.method_6026(); } }
    static class Waila { Collection<class_1293> of(class_3222 p) { return p.method_6026(); } }
    static class TheOneProbe { Collection<class_1293> of(class_3222 p) { return p.method_6026(); } }

    @Test
    void cooldownIsHiddenFromInspectorMods() {
        downed();
        class_3222 p = game.player();
        // Only the text before the first comma of each effect is compared, so durations and other
        // fields do not affect the result.
        for (Collection<class_1293> seen : java.util.List.of(new Jade().of(p), new Waila().of(p), new TheOneProbe().of(p)))
            assertEquals("[minecraft:slowness x 5]", seen.stream().map(e -> e.toString().split(",")[0]).toList().toString());
        assertTrue(p.method_6026().toString().contains(CT));
    }
}
