/*
 * Checks the eject action that throws a rider off a titan that is set to dismounting. It also
 * covers nearby riding rules: the rider is invisible inside the armored titan, titan hits ignore
 * armor, and the camera gets a different post effect inside a titan. eject() rides a titan,
 * presses a key and returns the status. The first test presses the key binding directly and
 * inspects the client player before the server has ticked, then again after, to compare the
 * client's launch with the server's.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import daot.TitanEntity;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_746;
import net.minecraft.class_757;
import org.junit.jupiter.api.Test;

class EjectTest extends GameTest {
    /** Rides the titan (waiting for it to land and for the client's eject cooldown), sets it dismounting, presses the key. */
    static String eject(String titan, String key) {
        return text(run("ride " + titan, "tick 40", "dismounting on", "key " + key, "status"));
    }

    @Test
    void ejectKeyThrowsThePlayerOverTheNapeOnBothSides() {
        run("ride female", "tick 40", "dismounting on");
        class_1297 t = game.client.field_1724.method_5854();
        class_304 key = class_304.byTranslationKey("key.strongershifters.titan_eject");
        // Holding the binding for one tick runs the client handler once. At that point the server
        // has not yet received the payload, as the later assertNotNull shows.
        key.press();
        game.tick(1);
        key.release();
        class_746 c = game.client.field_1724;
        assertNull(c.method_5854());
        // The client's launch velocity is 1.8 upward and 1.45 along -z, away from the titan.
        assertEquals(new class_243(0, 1.8, -1.45).toString(), c.method_18798().toString());
        // The starting height is the titan's base, plus 0.9 times method_17682, plus 0.5.
        assertEquals(t.method_23318() + t.method_17682() * 0.9 + 0.5, c.method_23318(), 1e-9);
        assertTrue(c.method_23321() <= t.method_23321() - 2, "on the titan's back, launched away from it");
        assertNotNull(game.player().method_5854(), "the server has not had the payload yet");
        String out = text(run("tick 4", "status"));
        // Captures the third coordinate printed after the launch sound. The server's launch point
        // must also lie at least 2 behind the titan on z.
        java.util.regex.Matcher nape = java.util.regex.Pattern.compile("firework_rocket\\.launch \\S+ \\S+ (\\S+)").matcher(out);
        assertTrue(nape.find() && Double.parseDouble(nape.group(1)) <= t.method_23321() - 2, "the server too\n" + out);
        for (String s : new String[]{"sound minecraft:entity.firework_rocket.launch", "sound minecraft:entity.wind_charge.wind_burst",
                "sound minecraft:entity.generic.explode", "particle dannys-aot:shifter_trail", "particle minecraft:cloud",
                "vehicle none", "client: vehicle none", "velocity 0.00 1.62 -1.45, client 0.00 1.51 -1.32"}) assertTrue(out.contains(s), s + "\n" + out);
        assertTrue(text(run("tick 1", "status")).contains("velocity 0.00 1.51 -1.32"), "kept for 3 ticks only");
    }

    @Test
    void refusalsJumpAndColossalLaunch() {
        // Without dismounting, eject is refused and jump stays an ordinary titan jump, counted as
        // jumps=1.
        String out = text(run("ride armored", "tick 40", "key eject", "key jump", "status", "tick 20"));
        assertTrue(out.contains("vehicle ArmoredTitanEntity") && out.contains("jumps=1"), "not dismounting: a plain jump\n" + out);
        TitanEntity t = (TitanEntity) game.player().method_5854();
        out = text(run("dismounting on", "key jump", "status"));
        // With dismounting on, jump ejects the rider instead, and jumpCount stays at 1, so the
        // titan did not jump again.
        assertTrue(out.contains("vehicle none") && out.contains("velocity 0.00 1.51 -1.32") && t.jumpCount == 1, out);
        assertTrue(out.matches("(?s).*firework_rocket\\.launch [-\\d. ]+\n.*"),
                "the server's jump ejects, the client's payload then names a titan no longer ridden\n" + out);
        // The warhammer titan refuses both keys: the rider stays on and no firework sound plays.
        for (String key : new String[]{"eject", "jump"}) {
            out = eject("warhammer", key);
            assertTrue(out.contains("vehicle WarhammerTitanEntity") && !out.contains("firework"), out);
        }
        // The colossal titan launches harder than the female and armored titans: 1.98 up and 1.65
        // back.
        assertTrue(eject("colossal", "eject").contains("velocity 0.00 1.98 -1.65"));
    }

    @Test
    void aPlayerInsideAnArmoredTitanIsInvisibleUntilEjected() {
        // The finally block returns to first person, so later tests render from the default view.
        try {
            run("perspective third", "ride armored");
            assertTrue(game.player().method_5767());
            assertTrue(text(game.client.lastFrame).contains("steve.png (invisible: body not drawn)"));
            run("dismounting on", "key eject");
            assertFalse(game.player().method_5767() || text(game.client.lastFrame).contains("invisible"));
            run("ride female");
            assertFalse(game.player().method_5767());
        } finally {
            run("perspective first");
        }
    }

    @Test
    void hitsFromTitansIgnoreArmorAndProtection() {
        // A titan hit of 5 takes 14 health from a player with no armor.
        assertEquals("Health 20.0 -> 6.0", run("hurt 5 titan").get(0));
        resetPlayer();
        String out = text(run("give armor", "hurt 5", "hurt 5 titan"));
        // With armor, a plain hit of 5 takes only 0.9, while a titan hit of 5 still takes the full
        // 14.
        assertTrue(out.contains("Health 20.0 -> 19.1\nHealth 19.1 -> 5.1"), out);
    }

    @Test
    void insideATitanButTheColossalTheCameraEntitysPostEffectIsNotApplied() {
        // Registers a creeper post effect for the client player class. The finally block removes
        // it, because the map is static and shared with other tests.
        class_757.ENTITY_POST_EFFECTS.put(class_746.class, class_2960.method_60655("minecraft", "shaders/post/creeper.json"));
        try {
            String[] look = {"perspective third", "perspective first", "tick 1"};
            run("ride armored");
            run(look);
            // Inside the armored titan the grayscale effect replaces the registered one. Inside
            // the colossal titan the registered creeper effect is the one drawn.
            assertTrue(text(game.client.lastFrame).contains("post effect miretro:shaders/post/grayscale.json"));
            run("ride colossal");
            run(look);
            assertTrue(text(game.client.lastFrame).contains("post effect minecraft:shaders/post/creeper.json"));
        } finally {
            class_757.ENTITY_POST_EFFECTS.remove(class_746.class);
            run("perspective third", "perspective first");
        }
    }
}
