/*
 * On the client, the female-titan model always answers its animation lookup with MireTro's roar
 * animation file and cancels the original method at its start. Any animation name the entity
 * requests is resolved from this file, including the "roar" triggered on its added controller.
 */
package com.miretro.mixin;

import daot.FemaleTitanEntity;
import daot.FemaleTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = FemaleTitanModel.class, remap = false)
public class FemaleTitanModelMixin
{
  @Inject(method = "getAnimationResource(Ldaot/FemaleTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
  private void onGetAnimationResource(FemaleTitanEntity entity, CallbackInfoReturnable<class_2960> cir)
  {
    cir.setReturnValue(class_2960.method_60655("miretro", "animations/femaletitan_roar.animation.json"));
  }
}
