/*
 * Rewrites outgoing proximity-chat text at the head of four ChatManager send methods: ranged,
 * shout, party and private. Each hook runs the same test on the sending class_3222: it must ride a
 * ShifterTitan that is not dismounting and that TitanChatHelper.isMuteTitan accepts. When the test
 * passes, the message is replaced by TitanGutturalLanguage.translate applied to that vehicle.
 * Because the four checks are written separately, a change to the rule has to be made in each of
 * them.
 */
package com.miretro.mixin.compat;

import com.miretro.chat.TitanChatHelper;
import com.miretro.chat.TitanGutturalLanguage;

import daot.ShifterTitan;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com/leclowndu93150/proximitychat/chat/ChatManager", remap = false)
public abstract class ProximityChatMixin {

    @ModifyVariable(
            method = "sendRangedMessage",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static String onModifyRangedMessage(String message, class_3222 player) {
        // method_5854 is called again for isMuteTitan and translate, so all three calls must see
        // the same vehicle; a null player returns the message untouched.
        if (player != null &&
                player.method_5854() instanceof ShifterTitan shifter &&
                !shifter.isDismounting() &&
                TitanChatHelper.isMuteTitan(player.method_5854())) {
            return TitanGutturalLanguage.translate(message, player.method_5854());
        }
        return message;
    }

    /**
     * Shout messages go through the same vehicle test as ranged ones.
     */
    @ModifyVariable(
            method = "sendShoutMessage",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static String onModifyShoutMessage(String message, class_3222 player) {
        if (player != null &&
                player.method_5854() instanceof ShifterTitan shifter &&
                !shifter.isDismounting() &&
                TitanChatHelper.isMuteTitan(player.method_5854())) {
            return TitanGutturalLanguage.translate(message, player.method_5854());
        }
        return message;
    }

    /**
     * Party messages are rewritten with the same rule, so party members also receive the
     * translated text.
     */
    @ModifyVariable(
            method = "sendPartyMessage",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static String onModifyPartyMessage(String message, class_3222 player) {
        if (player != null &&
                player.method_5854() instanceof ShifterTitan shifter &&
                !shifter.isDismounting() &&
                TitanChatHelper.isMuteTitan(player.method_5854())) {
            return TitanGutturalLanguage.translate(message, player.method_5854());
        }
        return message;
    }

    /**
     * Private messages follow the same rule, so even a direct message from a mute titan rider is
     * translated.
     */
    @ModifyVariable(
            method = "sendPrivateMessage",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false
    )
    private static String onModifyPrivateMessage(String message, class_3222 player) {
        if (player != null &&
                player.method_5854() instanceof ShifterTitan shifter &&
                !shifter.isDismounting() &&
                TitanChatHelper.isMuteTitan(player.method_5854())) {
            return TitanGutturalLanguage.translate(message, player.method_5854());
        }
        return message;
    }
}
