/*
 * Checks how the knife is drawn: sheathed on the body in third person, drawn when held, bloody
 * after a cut, and posed through the arm frames of the cut. It also checks which body parts are
 * hidden in first person. model() asks the client's method_1480().method_4019 for the model of the
 * main-hand stack, with or without the client player as the entity, and returns its name. Each
 * test starts from KnifeTest.fresh() and ends back in first person.
 */
package com.miretro;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_5272;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KnifeVisualsTest extends GameTest {
    @BeforeEach void before() { KnifeTest.fresh(); }
    @AfterEach void firstPerson() { run("perspective first"); }

    static String model(boolean withEntity) {
        var c = game.client;
        return c.method_1480().method_4019(c.field_1724.method_6047(), c.field_1687, withEntity ? c.field_1724 : null, 0).toString();
    }

    @Test void knifeVisuals() {
        String out = text(run("give iron_sword", "give knife", "perspective third", "frame"));
        // While the sword in slot 0 is held, the knife is drawn sheathed at a fixed position.
        // Selecting slot 1 draws it with an iron equip sound.
        assertTrue(out.contains("feature KnifeSheathLayer\n    item miretro:shifter_knife (fixed) model miretro:item/shifter_knife at (-0.27, 0.85"), out);
        out = text(run("slot 1", "frame"));
        assertTrue(out.contains("sound minecraft:item.armor.equip_iron") && out.contains("model miretro:item/drawn_knife"), out);
        run("perspective first", "use 12");
        // Nine frames into the cut the arms reach these poses. One frame later the right arm has
        // moved on, and the frame after that shows the blood model in the first-person right hand.
        out = text(run("frame 9"));
        assertTrue(out.contains("camera first_person, third person") && out.contains("hands not drawn")
                && out.contains("left arm pitch -1.25 yaw 0.80") && out.contains("right arm pitch -1.08 yaw -0.62 roll 0.48"), out);
        assertTrue(text(run("frame 1")).contains("right arm pitch -1.18 yaw -0.46"));
        assertTrue(text(run("frame")).contains("(firstperson_righthand) model miretro:item/blood_knife"));
    }

    @Test void predicates() {
        run("give knife");
        var c = game.client;
        var inHand = class_5272.get(MireTro.SHIFTER_KNIFE, "miretro:in_hand");
        var bloody = class_5272.get(MireTro.SHIFTER_KNIFE, "miretro:bloody");
        var s = c.field_1724.method_6047();
        // in_hand gives 1 only when an entity is passed. bloody depends on the stack alone, so
        // after a cut it gives 1 even with no entity.
        assertEquals(1f, inHand.call(s, c.field_1687, c.field_1724, 0));
        assertEquals(0f, inHand.call(s, c.field_1687, null, 0));
        assertEquals(0f, bloody.call(s, c.field_1687, c.field_1724, 0));
        run("use 12");
        assertEquals(1f, bloody.call(c.field_1724.method_6047(), c.field_1687, null, 0));
    }

    @Test void heldModelChoice() {
        run("give knife");
        assertEquals("miretro:item/drawn_knife", model(true));
        run("use 12");
        assertEquals("miretro:item/blood_knife", model(true));
        // Without an entity the base knife model is chosen even while bloody. Switching slots away
        // and back then clears the blood.
        assertEquals("miretro:item/shifter_knife", model(false));
        run("slot 1", "slot 0");
        assertEquals("miretro:item/drawn_knife", model(true));
    }

    @Test void firstPersonHiding() {
        run("give armor", "give knife", "perspective third", "use 12");
        String third = text(run("frame 6"));
        assertTrue(third.contains("armor drawn: minecraft:iron_boots") && !third.contains("hidden:"), third);
        run("tick 15", "perspective first", "use 12");
        String first = text(run("frame 6"));
        assertTrue(first.contains("parts visible: right_arm left_arm | hidden: head hat body right_leg left_leg left_sleeve right_sleeve left_pants right_pants jacket"), first);
        // Takes the first entity block of the frame: in first person during the cut, only the arms
        // stay visible and no armor is drawn.
        assertFalse(first.split("\nentity #")[1].contains("armor drawn"), first);
    }
}
