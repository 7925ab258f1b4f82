/*
 * Makes ShifterStaminaHUD.isVisible report false whenever ConsciousnessTransferClient.ctState
 * equals 1, and leaves the stamina bar's usual test in place otherwise.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;

import daot.ShifterStaminaHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = ShifterStaminaHUD.class, remap = false)
public abstract class DannyStaminaHUDMixin {

    /**
     * Hides the stamina bar (energy bar) while in the CT wait state.
     */
    @Inject(method = "isVisible", at = @At("HEAD"), cancellable = true)
    private static void onIsVisible(CallbackInfoReturnable<Boolean> cir) {
        // A static hook reading a static state field needs no instance, so every caller of
        // isVisible gets the same answer.
        if (ConsciousnessTransferClient.ctState == 1) {
            cir.setReturnValue(false);
        }
    }
}
