/*
 * Freezes a FemaleTitanEntity while MireTro reports it roaring or hibernating, and adds a roar
 * animation that plays only when triggered. In that state its attack, ability and jump triggers
 * are cancelled before their bodies run, method_6091 gets its input replaced and its horizontal
 * velocity zeroed, and isMoving, isTitanAttacking and isJumping return false. Hibernation alone
 * also changes the GeckoLib predicates, looping "dismount" and stopping movement animations. Every
 * hook rereads the state from MireTro on each call, so nothing is cached here and the freeze ends
 * as soon as MireTro stops reporting it.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.FemaleTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;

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

@Mixin(value = FemaleTitanEntity.class, remap = false)
public class FemaleTitanEntityMixin {

    /**
     * Injected at TAIL, so the entity's own controllers are registered first and this one is added
     * after them.
     */
    @Inject(
            method = "registerControllers",
            at = @At("TAIL"),
            remap = false
    )
    private void onRegisterControllers(AnimatableManager.ControllerRegistrar controllers, CallbackInfo ci) {
        // The predicate always returns STOP, so this controller is idle until something triggers
        // the "roar" key on "roar_controller" by name; 5 is the transition length passed to
        // GeckoLib.
        controllers.add(new AnimationController(
                (FemaleTitanEntity) (Object) this, "roar_controller", 5, state -> PlayState.STOP)
                .triggerableAnim("roar", RawAnimation.begin().thenPlay("roar"))
        );
    }

    @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAttack(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original trigger, so no attack starts while roaring
        // or hibernating.
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            ci.cancel();
        }
    }

    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAbility(int abilityId, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            ci.cancel();
        }
    }

    @Inject(method = "triggerJump", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerJump(class_1657 player, CallbackInfo ci) {
        // This check comes first and returns, so a frozen titan never reaches the eject branch
        // below even while dismounting.
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            ci.cancel(); 
            return;
        }
        FemaleTitanEntity female = (FemaleTitanEntity)(Object)this;
        // Only a dismounting titan with a class_3222 rider has its jump replaced by
        // MireTro.executeTitanEject; any other player falls through to the original jump.
        if (female.isDismounting() && player instanceof class_3222 serverPlayer) {
            ci.cancel();
            MireTro.executeTitanEject(serverPlayer, female);
        }
    }

    /**
     * Keeps downward speed but clears the rest: velocity (0.3, 0.4, -0.2) becomes (0, 0, 0), while
     * (0.3, -0.5, 0) becomes (0, -0.5, 0), so a frozen titan still falls.
     */
    @Inject(method = "method_6091", at = @At("HEAD"))
    private void onTravel(class_243 vec, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            class_1297 entity = (class_1297)(Object)this;
            class_243 vel = entity.method_18798();
            entity.method_18800(0.0, Math.min(0.0, vel.field_1351), 0.0);
        }
    }

    /**
     * Swaps the method_6091 argument for class_243.field_1353 before the body reads it; this hook
     * and onTravel both run at HEAD but touch different values, so their order does not matter.
     */
    @ModifyVariable(method = "method_6091", at = @At("HEAD"), argsOnly = true)
    private class_243 modifyTravelInput(class_243 vec) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            return class_243.field_1353;
        }
        return vec;
    }

    /**
     * These three query hooks override the result only while frozen; otherwise the original method
     * computes it.
     */
    @Inject(method = "isMoving", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsMoving(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isTitanAttacking", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsTitanAttacking(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "isJumping", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsJumping(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Built once and shared by every instance; thenLoop keeps "dismount" repeating for as long as
     * hibernation lasts.
     */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenLoop("dismount");

    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(AnimationState<FemaleTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        // Only hibernation is checked here, so a roaring titan keeps its normal action animations.
        if (MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<FemaleTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        // STOP ends the movement controller so walk animations cannot mix with the looping
        // dismount pose.
        if (MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(PlayState.STOP);
        }
    }
}
