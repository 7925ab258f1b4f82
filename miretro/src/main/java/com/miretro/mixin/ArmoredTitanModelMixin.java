/*
 * Client-only model hooks for the Armored Titan. Every call gets the animation file replaced with
 * one from the "miretro" namespace. While the client tracker lists the entity's network id as
 * hibernating, the texture is also replaced with a sleeping texture that matches its leg and nape
 * shatter state.
 */
package com.miretro.mixin;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;

@Environment(EnvType.CLIENT)
@Mixin(value = ArmoredTitanModel.class, remap = false)
public class ArmoredTitanModelMixin {

    /**
     * Unconditional, so the original animation resource is never used.
     */
    @Inject(method = "getAnimationResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void onGetAnimationResource(ArmoredTitanEntity entity, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.class_2960> cir) {
        // Use our own animation file, which contains the roar animation.
        cir.setReturnValue(net.minecraft.class_2960.method_60655("miretro", "animations/armoredtitan_roar.animation.json"));
    }

    private static final net.minecraft.class_2960 TEXTURE_SLEEP = net.minecraft.class_2960.method_60655("miretro", "textures/entity/armoredtitan_sleep.png");
    private static final net.minecraft.class_2960 TEXTURE_LEG_SHATTER_SLEEP = net.minecraft.class_2960.method_60655("miretro", "textures/entity/armoredtitan_legshatter_sleep.png");
    private static final net.minecraft.class_2960 TEXTURE_NAPE_SHATTER_SLEEP = net.minecraft.class_2960.method_60655("miretro", "textures/entity/armoredtitan_napeshatter_sleep.png");
    private static final net.minecraft.class_2960 TEXTURE_BOTH_SHATTER_SLEEP = net.minecraft.class_2960.method_60655("miretro", "textures/entity/armoredtitan_bothshatter_sleep.png");

    @Inject(method = "getTextureResource(Ldaot/ArmoredTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
    private void onGetTextureResource(ArmoredTitanEntity entity, org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<net.minecraft.class_2960> cir) {
        // Looked up by numeric entity id, not UUID. Outside hibernation the original texture
        // method runs.
        if (com.miretro.client.TitanHibernateClientTracker.isHibernating(entity.method_5628())) {
            boolean leg = entity.isLegsShattered();
            boolean nape = entity.isNapeShattered();
            // Both flags set picks the combined texture first. Example: legs shattered and nape
            // intact gives TEXTURE_LEG_SHATTER_SLEEP, and neither flag set gives TEXTURE_SLEEP.
            if (leg && nape) {
                cir.setReturnValue(TEXTURE_BOTH_SHATTER_SLEEP);
            } else if (leg) {
                cir.setReturnValue(TEXTURE_LEG_SHATTER_SLEEP);
            } else if (nape) {
                cir.setReturnValue(TEXTURE_NAPE_SHATTER_SLEEP);
            } else {
                cir.setReturnValue(TEXTURE_SLEEP);
            }
        }
    }
}
