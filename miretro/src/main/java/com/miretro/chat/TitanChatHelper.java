/*
 * Maps a ridden entity to its titan type for chat use. isMuteTitan picks out shifter titans
 * outside four listed types. getTitanColoredName and getTitanComponent give the same label in two
 * forms: a string with a § formatting prefix, and a styled text object. setFakeName writes to, or
 * drops, a "fakename" entry on a player's tag that it reaches through a method resolved by
 * reflection in the static block. The type checks share no state, and an entity matching none of
 * the listed types yields false or null rather than a default label.
 */
package com.miretro.chat;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5251;

public class TitanChatHelper {
    /**
     * Resolved once at class load and left null when the lookup throws; setFakeName then does
     * nothing instead of failing on every call.
     */
    private static Method GET_PERSISTENT_DATA_METHOD;

    static {
        try {
            GET_PERSISTENT_DATA_METHOD = class_1657.class.getMethod("getPersistentData");
        } catch (Throwable ignored) {
        }
    }

    /**
     * True only for ShifterTitan instances that are not Beast, Female, Warhammer or Founding
     * titans; a null vehicle fails every instanceof check and returns false.
     */
    public static boolean isMuteTitan(class_1297 vehicle) {
        return !(vehicle instanceof BeastTitanEntity)
                && !(vehicle instanceof FemaleTitanEntity)
                && !(vehicle instanceof WarhammerTitanEntity)
                && !(vehicle instanceof FoundingTitanEntity)
                && vehicle instanceof ShifterTitan;
    }

    public static String getTitanColoredName(class_1297 vehicle) {
        // Checks run top to bottom and the first match wins, so if one titan class extends another
        // the earlier branch decides; getTitanComponent keeps the same order so both forms agree.
        if (vehicle instanceof TestShifterTitanEntity)
            return "§eJaw Titan";
        if (vehicle instanceof ArmoredTitanEntity)
            return "§6Armored Titan";
        if (vehicle instanceof ColossalTitanEntity)
            return "§cColossal Titan";
        if (vehicle instanceof BeastTitanEntity)
            return "§6Beast Titan";
        if (vehicle instanceof AttackTitanEntity)
            return "§aAttack Titan";
        if (vehicle instanceof FemaleTitanEntity)
            return "§dFemale Titan";
        if (vehicle instanceof WarhammerTitanEntity)
            return "§5Warhammer Titan";
        if (vehicle instanceof FoundingTitanEntity)
            return "§bFounding Titan";
        return null;
    }

    public static class_2561 getTitanComponent(class_1297 vehicle) {
        // Same labels and order as getTitanColoredName, but each colour is a hex value set in the
        // text style instead of a § prefix; unknown types return null, so callers must check
        // before appending.
        if (vehicle instanceof TestShifterTitanEntity)
            return class_2561.method_43470("Jaw Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFFF55)));
        if (vehicle instanceof ArmoredTitanEntity)
            return class_2561.method_43470("Armored Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFFAA00)));
        if (vehicle instanceof ColossalTitanEntity)
            return class_2561.method_43470("Colossal Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF5555)));
        if (vehicle instanceof BeastTitanEntity)
            return class_2561.method_43470("Beast Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xA5682A)));
        if (vehicle instanceof AttackTitanEntity)
            return class_2561.method_43470("Attack Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x55FF55)));
        if (vehicle instanceof FemaleTitanEntity)
            return class_2561.method_43470("Female Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0xFF69B4)));
        if (vehicle instanceof WarhammerTitanEntity)
            return class_2561.method_43470("Warhammer Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x9932CC)));
        if (vehicle instanceof FoundingTitanEntity)
            return class_2561.method_43470("Founding Titan")
                    .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(0x55FFFF)));
        return null;
    }

    public static void setFakeName(class_1657 player, String name) {
        if (player == null)
            return;
        // Reflection and tag failures are swallowed, so a caller cannot tell whether the name was
        // stored.
        try {
            if (GET_PERSISTENT_DATA_METHOD != null) {
                class_2487 tag = (class_2487) GET_PERSISTENT_DATA_METHOD
                        .invoke(player);
                if (tag != null) {
                    // A null name takes the key-only call on the tag instead of writing a value,
                    // so one method both sets and clears the entry.
                    if (name != null) {
                        tag.method_10582("fakename", name);
                    } else {
                        tag.method_10551("fakename");
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
