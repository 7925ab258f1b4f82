/*
 * Creates the two status effects once and registers them in the status effect registry under the
 * "miretro" namespace.
 */
package com.miretro.effect;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class ModEffects {
    public static final class_1291 BLEEDING = new BleedingEffect();
    /**
     * The ENTRY fields stay null until registerEffects runs, and other code calls hasStatusEffect,
     * getStatusEffect and removeStatusEffect with them.
     */
    public static class_6880<class_1291> BLEEDING_ENTRY;

    public static final class_1291 CONSCIOUSNESS_TRANSFER_COOLDOWN = new ConsciousnessTransferCooldownEffect();
    public static class_6880<class_1291> CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY;

    /**
     * Each registration returns the registry entry, which is stored for later lookups.
     */
    public static void registerEffects() {
        BLEEDING_ENTRY = class_2378.method_47985(
                class_7923.field_41174,
                class_2960.method_60655("miretro", "bleeding"),
                BLEEDING
        );
        CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY = class_2378.method_47985(
                class_7923.field_41174,
                class_2960.method_60655("miretro", "consciousness_transfer_cooldown"),
                CONSCIOUSNESS_TRANSFER_COOLDOWN
        );
    }
}
