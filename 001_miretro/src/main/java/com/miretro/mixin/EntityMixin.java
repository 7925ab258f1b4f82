/*
 * Checks the result of every ride attempt by any entity. When a player has just mounted a titan,
 * it removes the bleeding effect and restores the player's health to its maximum.
 */
package com.miretro.mixin;

import com.miretro.effect.ModEffects;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin
{
	@Inject(method = "method_5873(Lnet/minecraft/class_1297;Z)Z", at = @At("RETURN"))
	private void onStartRiding(class_1297 vehicle, boolean force, CallbackInfoReturnable<Boolean> cir)
	{
		// Reading the return value at RETURN means only rides that actually started count. A
		// refused mount returns false and changes nothing, and riders that are not players are
		// ignored.
		if (cir.getReturnValue() && ((Object) this) instanceof class_1657 player)
		{
			// Check if we are riding an entity whose class name contains "titan" (case-insensitive)
			if (vehicle != null && vehicle.getClass().getName().toLowerCase().contains("titan"))
			{
				player.method_6016(ModEffects.BLEEDING_ENTRY);
				player.method_6033(player.method_6063()); // Full heal
			}
		}
	}
}
