/*
 * Bare status effect in the neutral category, with the same colour as bleeding.
 */
package com.miretro.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class ConsciousnessTransferCooldownEffect extends class_1291 {
    public ConsciousnessTransferCooldownEffect() {
        super(class_4081.field_18273, 0x8A0303);
    }
}
