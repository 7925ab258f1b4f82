/*
 * Freezes a colossal-titan entity while MireTro reports it roaring, and adds a roar animation that
 * plays only when triggered. Every hook reads only MireTro.isRoaring; hibernation is not checked
 * here. During a roar, the attack and the steam, kick and arm-drag abilities are cancelled,
 * steering input is replaced with zero, horizontal speed is damped on each travel call, and the
 * moving and attacking queries report false.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.ColossalTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = ColossalTitanEntity.class, remap = false)
public class ColossalTitanEntityMixin
{
  /**
   * Added after the titan's own controllers. The STOP predicate keeps this controller idle until
   * "roar" is triggered by name. Its 10-tick transition is twice the length used for the other
   * titans.
   */
  @Inject(method = "registerControllers", at = @At("TAIL"), remap = false)
  private void onRegisterControllers(AnimatableManager.ControllerRegistrar controllers, CallbackInfo ci)
  {
    controllers.add(new AnimationController<>((ColossalTitanEntity) (Object) this, "roar_controller", 10, state -> PlayState.STOP)
        .triggerableAnim("roar", RawAnimation.begin().thenPlay("roar")));
  }

  /**
   * Cancelling at HEAD skips the whole attack while roaring; the three ability hooks below apply
   * the same rule to each ability.
   */
  @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
  private void onTriggerAttack(CallbackInfo ci)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      ci.cancel();
    }
  }

  @Inject(method = "triggerSteamAbility", at = @At("HEAD"), cancellable = true, remap = false)
  private void onTriggerSteamAbility(CallbackInfo ci)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      ci.cancel();
    }
  }

  @Inject(method = "triggerKickAbility", at = @At("HEAD"), cancellable = true, remap = false)
  private void onTriggerKickAbility(CallbackInfo ci)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      ci.cancel();
    }
  }

  @Inject(method = "triggerArmDragAbility", at = @At("HEAD"), cancellable = true, remap = false)
  private void onTriggerArmDragAbility(CallbackInfo ci)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      ci.cancel();
    }
  }

  /**
   * Unlike the other titans, horizontal velocity is scaled by 0.1 instead of zeroed, and vertical
   * velocity is kept, so the titan slides to a stop. An x speed of 2.0 becomes 0.2, then 0.02 on
   * the next call, and the titan can still rise or fall.
   */
  @Inject(method = "method_6091", at = @At("HEAD"))
  private void onTravel(class_243 vec, CallbackInfo ci)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      class_1297 entity = (class_1297) (Object) this;
      class_243 vel = entity.method_18798();
      entity.method_18800(vel.field_1352 * 0.1, vel.field_1351, vel.field_1350 * 0.1);
    }
  }

  /**
   * Paired with onTravel: steering input becomes the zero vector, so the only motion left is the
   * damped momentum.
   */
  @ModifyVariable(method = "method_6091", at = @At("HEAD"), argsOnly = true)
  private class_243 modifyTravelInput(class_243 vec)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      return class_243.field_1353;
    }
    return vec;
  }

  /**
   * require = 0 lets loading continue even if this target method is not found, and in that case
   * the override does nothing. The same setting is on the attacking query below but not on the
   * other hooks in this file.
   */
  @Inject(method = "isMoving", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
  private void onIsMoving(CallbackInfoReturnable<Boolean> cir)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      cir.setReturnValue(false);
    }
  }

  @Inject(method = "isTitanAttacking", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
  private void onIsTitanAttacking(CallbackInfoReturnable<Boolean> cir)
  {
    if (MireTro.isRoaring((class_1297) (Object) this))
    {
      cir.setReturnValue(false);
    }
  }
}
