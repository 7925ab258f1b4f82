package com.miretro.mixin;

import com.miretro.effect.ModEffects;

import daot.ShifterTitan;
import daot.TitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin {
    /**
     * Intercept when any entity starts riding a vehicle.
     * If the passenger is a Player mounting a Titan, remove Bleeding Entry and restore full health.
     */
    @Inject(method = "method_5873(Lnet/minecraft/class_1297;Z)Z", at = @At("RETURN"))
    private void onStartRiding(class_1297 vehicle, boolean force, CallbackInfoReturnable<Boolean> cir) {
        // Acts only when mounting succeeded, so a rejected mount neither heals nor clears
        // bleeding.
        if (cir.getReturnValue() && (Object) this instanceof class_1657 player) {
            // Check if vehicle is a Titan entity
            if (vehicle instanceof ShifterTitan || vehicle instanceof TitanEntity) {
                // Remove the Bleeding Entry effect
                player.method_6016(ModEffects.BLEEDING_ENTRY);
                
                // Set health to the current max health
                player.method_6033(player.method_6063());
            }
        }
    }
}
