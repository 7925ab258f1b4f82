/*
 * Mixin into ModNetworking that vetoes titan actions at the head of their handlers. The attack,
 * ability, sprint, arm and roar handlers are cancelled for any player whose method_5667 value is
 * in MireTro.HIBERNATING_PLAYERS. The last hook cancels the stealth toggle for any player who is
 * riding something.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ModNetworking.class, remap = false)
public class ModNetworkingMixin {

    @Inject(method = "handleTitanAttack", at = @At("HEAD"), cancellable = true)
    private static void onHandleTitanAttack(class_3222 player, CallbackInfo ci) {
        // Membership is checked on every call, so adding a player blocks the handler at once and
        // removing the player lifts the block at once.
        if (MireTro.HIBERNATING_PLAYERS.contains(player.method_5667())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleTitanAbility", at = @At("HEAD"), cancellable = true)
    private static void onHandleTitanAbility(class_3222 player, int abilityId, CallbackInfo ci) {
        if (MireTro.HIBERNATING_PLAYERS.contains(player.method_5667())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleTitanSprint", at = @At("HEAD"), cancellable = true)
    private static void onHandleTitanSprint(class_3222 player, boolean isSprinting, CallbackInfo ci) {
        if (MireTro.HIBERNATING_PLAYERS.contains(player.method_5667())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleTitanArm", at = @At("HEAD"), cancellable = true)
    private static void onHandleTitanArm(class_3222 player, boolean isArm, CallbackInfo ci) {
        if (MireTro.HIBERNATING_PLAYERS.contains(player.method_5667())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleTitanRoar", at = @At("HEAD"), cancellable = true)
    private static void onHandleTitanRoar(class_3222 player, CallbackInfo ci) {
        if (MireTro.HIBERNATING_PLAYERS.contains(player.method_5667())) {
            ci.cancel();
        }
    }

    /**
     * The hook binds to the exact name lambda$register$73 in ModNetworking, so it only applies
     * while that name matches.
     */
    @Inject(method = "lambda$register$73", at = @At("HEAD"), cancellable = true)
    private static void onStealthToggle(class_3222 player, CallbackInfo ci) {
        // Unlike the other hooks, this one ignores HIBERNATING_PLAYERS; any non-null method_5854
        // vehicle blocks the toggle.
        if (player.method_5854() != null) {
            ci.cancel();
        }
    }
}
