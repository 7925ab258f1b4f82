/*
 * Applies a hibernation override to WarhammerTitanEntity's actionPredicate and movementPredicate
 * through head hooks that return early while MireTro.isHibernating is true. The action controller
 * is held on the dismount clip and the movement controller is stopped. When the entity is not
 * hibernating, both original predicates run unchanged.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.WarhammerTitanEntity;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = WarhammerTitanEntity.class, remap = false)
public class WarhammerTitanEntityMixin {

    /**
     * One static RawAnimation is shared by all instances rather than built on each predicate call.
     */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenPlayAndHold("dismount");

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(AnimationState<WarhammerTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        // Casting through Object lets the mixin hand its target instance to isHibernating as a
        // class_1297.
        class_1297 entity = (class_1297) (Object) this;
        if (MireTro.isHibernating(entity)) {
            // Hold the last frame of the dismount animation
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<WarhammerTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        class_1297 entity = (class_1297) (Object) this;
        if (MireTro.isHibernating(entity)) {
            // Stop movement/procedural animations for a static dismounted look
            cir.setReturnValue(PlayState.STOP);
        }
    }
}
