/*
 * Rewrites chat text at the head of class_634.method_45729 on the client. When the player in
 * field_1724 rides a ShifterTitan that is not dismounting and TitanChatHelper.isMuteTitan accepts,
 * the text is replaced with TitanGutturalLanguage.translate's output.
 */
package com.miretro.mixin.client;

import com.miretro.chat.TitanChatHelper;
import com.miretro.chat.TitanGutturalLanguage;

import daot.ShifterTitan;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class ClientChatTitanMixin {

    @ModifyVariable(method = "method_45729", at = @At("HEAD"), argsOnly = true)
    private String onSendChatMessage(String content) {
        // Null or empty text is returned before any lookup, so translate never sees it.
        if (content == null || content.isEmpty()) return content;

        class_310 mc = class_310.method_1551();
        // With no player in field_1724 the text passes through unchanged.
        if (mc.field_1724 != null) {
            class_1297 vehicle = mc.field_1724.method_5854();

            if (vehicle instanceof ShifterTitan shifter && !shifter.isDismounting() && TitanChatHelper.isMuteTitan(vehicle)) {
                return TitanGutturalLanguage.translate(content, vehicle);
            }
        }
        return content;
    }
}
