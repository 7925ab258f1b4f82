/*
 * Covers the shifter knife. Using it while stealthed cuts the player: max health drops to 14,
 * bleeding starts, a wound is recorded, and the held knife is marked bloody. After a wait, the
 * wound allows an instant shift into a titan, subject to stamina and weakness checks. fresh()
 * clears the knife's cooldown and moves to slot 1 and back before each test. wound() reads the
 * server's wound record, which is null when there is none.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import com.miretro.client.ArmoredRoarClient;
import com.miretro.effect.ModEffects;
import daot.network.ModNetworking;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KnifeTest extends GameTest {
    static boolean bleeding() { return game.player().method_6059(ModEffects.BLEEDING_ENTRY); }
    static float stamina() { return ModNetworking.getStamina(game.player().method_5667()); }
    @BeforeEach void before() { fresh(); }
    static void fresh() { game.player().method_7357().remove(MireTro.SHIFTER_KNIFE); run("slot 1", "slot 0"); }
    static Long wound() { return MireTro.WOUNDED_PLAYERS.get(game.player().method_5667()); }

    @Test void cutWounds() {
        run("give knife", "tag titan_stealth", "use 12");
        var p = game.player();
        assertEquals(14f, p.method_6063());
        assertEquals(14f, p.method_6032());
        // Bleeding is set to last more than 3550 ticks, and a wound time is stored.
        assertTrue(p.method_6112(ModEffects.BLEEDING_ENTRY).method_5584() > 3550 && wound() != null);
        assertTrue(p.method_6047().toString().contains("bloody:1b"));
        // Moving off the knife's slot clears its bloody mark.
        run("slot 1");
        assertFalse(p.method_31548().main.get(0).toString().contains("bloody"));
    }

    @Test void bleedingNeedsStealthTag() {
        assertTrue(text(run("give knife", "tag titan_stealth", "use 12", "tick 20")).contains("falling_dust"));
        assertTrue(bleeding());
        // Removing the stealth tag stops bleeding within one tick and also clears the wound.
        game.player().method_5738("titan_stealth");
        run("tick 1");
        assertFalse(bleeding());
        assertNull(wound());
    }

    @Test void instantShift() {
        // Right after the cut, the shift key reports that the wound is not ready. 60 more ticks
        // make it ready.
        assertTrue(text(run("give knife", "tag armored", "tag titan_stealth", "use 12", "key shift")).contains("Wound not ready. Transformation in"));
        String out = text(run("tick 60", "key shift", "status"));
        // The shift enters the titan with the player at full health, clears bleeding, and costs 20
        // stamina, taking it from 100 to 80.
        assertTrue(out.contains("vehicle ArmoredTitanEntity") && out.contains("health 20.0/20.0"), out);
        assertFalse(bleeding());
        assertEquals(80f, stamina());
    }

    @Test void refusals() {
        // Weakness at level 3 does not block a transform; at level 4 the shift key gives the
        // too-weak refusal.
        run("give knife", "tag armored", "effect weakness 3");
        assertTrue(text(run("key shift")).contains("You must cut your hand"));
        run("tag titan_stealth", "use 12", "tick 20");
        Long cut = wound();
        // A second use while wounded does nothing: there is no equip sound and the wound time is
        // unchanged.
        assertFalse(text(run("use 12")).contains("equip_chain"));
        assertEquals(cut, wound());
        // 49 stamina is below the cost of transforming.
        assertTrue(text(run("stamina 49", "tick 60", "key shift")).contains("Not enough stamina to transform"));
        assertTrue(text(run("effect weakness 4", "key shift")).contains("You are too weak to transform!"));
        // Without the armored tag, the shift key shows no action bar message and no titan is
        // entered.
        game.player().method_5738("armored");
        assertFalse(text(run("key shift")).contains("[action bar]"));
        assertNull(game.player().method_5854());
    }

    @Test void staminaCosts() {
        var id = game.player().method_5667();
        // Stamina left after shifting from 100 for each kind: colossal costs 40, cart_shifter
        // costs nothing, and armored costs nothing once beast-stamina immunity is set for it.
        String[][] cases = {{"colossal", "60.0"}, {"cart_shifter", "100.0"}, {"armored", "100.0"}};
        try {
            for (String[] c : cases) {
                resetPlayer();
                ModNetworking.setBeastStaminaImmune(id, c[0].equals("armored"));
                run("give knife", "tag " + c[0], "tag titan_stealth", "use 12", "tick 60", "key shift");
                assertNotNull(game.player().method_5854(), c[0]);
                assertEquals(c[1], "" + stamina(), c[0]);
            }
        } finally { ModNetworking.setBeastStaminaImmune(id, false); }
    }

    @Test void mountingHealsAndStopsBleeding() {
        // Mounting restores full health after the cut and the extra hurt, and ends bleeding.
        run("give knife", "tag titan_stealth", "use 12", "hurt 3", "ride armored");
        assertEquals(20f, game.player().method_6032());
        assertFalse(bleeding());
    }

    @Test void clientBloodyFlag() {
        // Without the stealth tag the cut causes no bleeding, but the client still marks the knife
        // bloody until the slot changes.
        run("give knife", "use 12");
        assertFalse(bleeding());
        assertTrue(ArmoredRoarClient.isBloody);
        run("slot 1");
        assertFalse(ArmoredRoarClient.isBloody);
    }
}
