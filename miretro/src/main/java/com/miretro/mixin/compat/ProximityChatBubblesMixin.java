/*
 * Hooks the sendBubble method of the ChatBubblesCompat class, targeted by name without remapping.
 * When the server player rides a ShifterTitan that is not dismounting and
 * TitanChatHelper.isMuteTitan accepts it, the bubble text is replaced with
 * TitanGutturalLanguage.translate's output.
 */
package com.miretro.mixin.compat;

import com.miretro.chat.TitanChatHelper;
import com.miretro.chat.TitanGutturalLanguage;

import daot.ShifterTitan;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets =  "com/leclowndu93150/proximitychat/compat/ChatBubblesCompat",  remap = false)
public abstract class ProximityChatBubblesMixin {

    @ModifyVariable(
            method = "sendBubble",
            at     = @At("HEAD"),
            argsOnly = true,
            remap  = false
    )
    private static String onModifyBubble(String message, class_3222 player) {
        // A null player, a player with no ShifterTitan vehicle, or one who is dismounting leaves
        // the message unchanged.
        if (player != null &&
                player.method_5854() instanceof ShifterTitan shifter &&
                !shifter.isDismounting() &&
                TitanChatHelper.isMuteTitan(player.method_5854())) {
            return TitanGutturalLanguage.translate(message, player.method_5854());
        }
        return message;
    }
}
