/*
 * Targets the static helper isRidingTitanNotInEject inside another mixin, TitanHotbarHideMixin,
 * and forces it to return true while ctState is 1.
 */
package com.miretro.mixin.client;

import com.miretro.client.ConsciousnessTransferClient;

import daot.mixin.TitanHotbarHideMixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = TitanHotbarHideMixin.class, remap = false)
public abstract class DannyTitanHotbarHideMixin {

    /**
     * Keep the hotbar/health/hunger hidden during CT so the downed HUD stays clean.
     */
    @Inject(method = "isRidingTitanNotInEject", at = @At("HEAD"), cancellable = true)
    private static void onIsRidingTitanNotInEject(CallbackInfoReturnable<Boolean> cir) {
        if (ConsciousnessTransferClient.ctState == 1) {
            // This returns true, the opposite of the sibling HUD hooks, because a true answer here
            // is what keeps the hotbar and bars hidden.
            cir.setReturnValue(true);
        }
    }
}
