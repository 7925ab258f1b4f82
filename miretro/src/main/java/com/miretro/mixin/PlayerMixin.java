/*
 * Mixin into class_1657 that takes over method_7318 for downed players on the non-client side. It
 * sets pose field_18079 and cancels, so the pose given by LivingEntityMixin's onHurt holds while
 * the player stays in MireTro.DOWNED_PLAYERS.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import net.minecraft.class_1657;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerMixin {

    @Inject(method = "method_7318", at = @At("HEAD"), cancellable = true)
    private void onUpdatePlayerPose(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        // Server side: keep downed players locked in the lying pose
        if (!player.method_37908().method_8608()) {
            // The pose is set again on every call before cancelling, so a pose changed in between
            // is put back.
            if (MireTro.DOWNED_PLAYERS.containsKey(player.method_5667())) {
                player.method_18380(class_4050.field_18079);
                ci.cancel();
            }
        }
    }
}
