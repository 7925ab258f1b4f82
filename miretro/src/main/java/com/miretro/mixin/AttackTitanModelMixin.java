/*
 * Client-side hooks on the attack-titan model. Every animation lookup is redirected to MireTro's
 * roar animation file. While TitanHibernateClientTracker marks the entity's id as hibernating, the
 * texture lookup returns a sleeping variant. The tracker is keyed by entity id, so the texture
 * changes only for ids it has recorded on this client.
 */
package com.miretro.mixin;

import com.miretro.client.TitanHibernateClientTracker;

import daot.AttackTitanEntity;
import daot.AttackTitanModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(value = AttackTitanModel.class, remap = false)
public class AttackTitanModelMixin
{

  @Inject(method = "getAnimationResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
  private void onGetAnimationResource(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir)
  {
    // There is no condition here, so every attack titan uses this file, and any animation name its
    // controllers request is resolved from it.
    cir.setReturnValue(class_2960.method_60655("miretro", "animations/attacktitan_roar.animation.json"));
  }

  private static final class_2960 TEXTURE_SLEEP = class_2960.method_60655("miretro", "textures/entity/attacktitan2_sleep.png");
  private static final class_2960 TEXTURE_HARDENED_HANDS_SLEEP = class_2960.method_60655("miretro", "textures/entity/attacktitan2_hardened_hands_sleep.png");

  @Inject(method = "getTextureResource(Ldaot/AttackTitanEntity;)Lnet/minecraft/class_2960;", at = @At("HEAD"), cancellable = true)
  private void onGetTextureResource(AttackTitanEntity entity, CallbackInfoReturnable<class_2960> cir)
  {
    if (TitanHibernateClientTracker.isHibernating(entity.method_5628()))
    {
      // A hardening mode of 1 or more selects the hardened-hands sleep texture, and 0 or below
      // selects the plain one. Outside hibernation neither branch runs and the original texture is
      // returned.
      int hardening = entity.getDisplayedHardeningMode();
      if (hardening >= 1)
      {
        cir.setReturnValue(TEXTURE_HARDENED_HANDS_SLEEP);
      }
      else
      {
        cir.setReturnValue(TEXTURE_SLEEP);
      }
    }
  }
}
