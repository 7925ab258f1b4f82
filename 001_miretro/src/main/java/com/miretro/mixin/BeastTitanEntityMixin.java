/*
 * Holds a beast-titan entity in a dismount pose while MireTro reports it hibernating, by taking
 * over its action and movement animation predicates. Unlike the hooks for the other titans, it
 * does not block attacks or movement.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = BeastTitanEntity.class, remap = false)
public class BeastTitanEntityMixin
{

    /**
     * thenPlayAndHold plays the dismount once and then freezes on its last frame instead of
     * looping.
     */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenPlayAndHold("dismount");

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> cir)
    {
        if (MireTro.isHibernating((class_1297) (Object) this))
        {
            // setAndContinue chooses the held pose and returns CONTINUE, which replaces the
            // original predicate's result.
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> cir)
    {
        if (MireTro.isHibernating((class_1297) (Object) this))
        {
            // STOP on the movement controller keeps locomotion animations from playing over the
            // held pose.
            cir.setReturnValue(PlayState.STOP);
        }
    }
}
