/*
 * Overrides two animation predicates of TestShifterTitanEntity while MireTro reports the entity as
 * hibernating. The action predicate returns the held dismount clip, and the movement predicate
 * returns STOP, so neither original body runs in that state. There is no client-only marker on
 * this mixin.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.TestShifterTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = TestShifterTitanEntity.class, remap = false)
public class TestShifterTitanEntityMixin {

    /**
     * The animation is static and built once, so every hibernating instance reuses the same
     * RawAnimation.
     */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenPlayAndHold("dismount");

    @Inject(method = "testActionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTestActionPredicate(AnimationState<TestShifterTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        // The cast goes through Object because the mixin class does not extend its target. At
        // runtime, this is the TestShifterTitanEntity instance.
        class_1297 entity = (class_1297) (Object) this;
        if (MireTro.isHibernating(entity)) {
            // Hold the last frame of the dismount animation and block other actions
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    @Inject(method = "testMovementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTestMovementPredicate(AnimationState<TestShifterTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        class_1297 entity = (class_1297) (Object) this;
        if (MireTro.isHibernating(entity)) {
            // Stop all procedural/movement animations to maintain the dismounted pose
            cir.setReturnValue(PlayState.STOP);
        }
    }
}
