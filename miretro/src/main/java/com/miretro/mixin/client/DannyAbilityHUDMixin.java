/*
 * Forces ShifterAbilityHUD.isAbilityBarVisible to return false while
 * ConsciousnessTransferClient.ctState is 1. Other states fall through to the original check.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;

import daot.ShifterAbilityHUD;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = ShifterAbilityHUD.class, remap = false)
public abstract class DannyAbilityHUDMixin {

    /**
     * Hides the ability bar (skill icons / RMB row) while in the CT wait state.
     */
    @Inject(method = "isAbilityBarVisible", at = @At("HEAD"), cancellable = true)
    private static void onIsAbilityBarVisible(CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value in a cancellable head hook skips the original body, so no other
        // visibility rule can show the bar in this state.
        if (ConsciousnessTransferClient.ctState == 1) {
            cir.setReturnValue(false);
        }
    }
}
