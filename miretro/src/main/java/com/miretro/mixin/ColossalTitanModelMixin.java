/*
 * On the client, redirects every animation lookup for the colossal-titan model to MireTro's roar
 * animation file, without checking anything about the entity.
 */
package com.miretro.mixin;

import daot.ColossalTitanEntity;
import daot.ColossalTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = ColossalTitanModel.class, remap = false)
public class ColossalTitanModelMixin
{
  /**
   * Built once as a constant so each lookup returns the same identifier. It replaces the original
   * file, so every animation name the titan's controllers request is looked up in it.
   */
  private static final class_2960 CUSTOM_ANIMATION = class_2960.method_60655("miretro", "animations/colossaltitan_roar.animation.json");

  @Inject(method = "getAnimationResource(Ldaot/ColossalTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
  public void getCustomAnimationResource(ColossalTitanEntity animatable, CallbackInfoReturnable<class_2960> cir)
  {
    cir.setReturnValue(CUSTOM_ANIMATION);
  }
}
