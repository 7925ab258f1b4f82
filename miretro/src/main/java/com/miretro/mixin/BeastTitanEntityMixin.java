package com.miretro.mixin;

import com.miretro.MireTro;

import daot.BeastTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = BeastTitanEntity.class, remap = false)
public class BeastTitanEntityMixin {

    /** Dismount animation held on its last frame while hibernating */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenPlayAndHold("dismount");

    /** Make the Titan hold the last frame of its dismount animation when put into hibernate state */
    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            // This replaces the original action predicate for as long as hibernation lasts.
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    /** Stop the movement animation while hibernating */
    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<BeastTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            cir.setReturnValue(PlayState.STOP);
        }
    }

    /**
     * Block jumping while roaring or hibernating; while dismounting, a server player's jump
     * runs the Beast Titan eject instead.
     */
    @Inject(method = "triggerJump", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerJump(class_1657 player, CallbackInfo ci) {

        // Roaring blocks jumps here too, although only hibernation changes this Titan's
        // animations.
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            ci.cancel();
            return;
        }

        BeastTitanEntity beast = (BeastTitanEntity) (Object) this;
        // A player that is not a server player falls through to the original triggerJump, even
        // while dismounting.
        if (beast.isDismounting() && player instanceof class_3222 serverPlayer) {
            ci.cancel();
            MireTro.executeTitanEject(serverPlayer, beast);
        }
    }
}
