/*
 * Stops the player's pose update (method_7318) while ConsciousnessTransferClient reports that
 * player as downed, and pins the pose to class_4050.field_18079 instead.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class ClientPlayerPoseMixin {

    @Inject(method = "method_7318", at = @At("HEAD"), cancellable = true)
    private void onUpdateClientPlayerPose(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        // The hook goes on only when player.method_37908().method_8608() is true; otherwise the
        // original update runs as usual.
        if (!player.method_37908().method_8608()) {
            return;
        }

        if (ConsciousnessTransferClient.isLocalPlayerDowned(player)) {
            // Force the standing pose while the local player is downed.
            player.method_18380(class_4050.field_18079);
            // Cancelling after the pose is set keeps the original update from replacing it in the
            // same call.
            ci.cancel();
        }
    }
}
