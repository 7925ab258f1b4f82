/*
 * Adds roar, hibernation and eject behaviour to the Attack Titan entity through Mixin hooks at the
 * head or tail of its own methods. Most hooks ask MireTro.isRoaring and MireTro.isHibernating;
 * when either holds, they cancel triggered actions, clear travel input and velocity, or force
 * status queries and animation predicates to report idle. A jump during dismounting is handed to
 * MireTro.executeTitanEject. While a passenger's UUID is in MireTro.EJECTING_PLAYERS, the dismount
 * location is replaced with a point behind the Titan.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.AttackTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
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

@Mixin(value = AttackTitanEntity.class, remap = false)
public class AttackTitanEntityMixin {

    /**
     * Inject at the TAIL of registerControllers to add a controller with a triggerable "roar" animation.
     */
    @Inject(method = "registerControllers", at = @At("TAIL"), remap = false)
    private void onRegisterControllers(AnimatableManager.ControllerRegistrar controllers, CallbackInfo ci) {
        // The roar gets its own controller, so it can play beside the entity's existing
        // controllers. The predicate always returns STOP, so nothing plays until "roar" is
        // triggered by name; 5 is the transition length in ticks.
        controllers.add(
                new AnimationController<>((AttackTitanEntity) (Object) this, "roar_controller", 5, state -> PlayState.STOP)
                        .triggerableAnim("roar", RawAnimation.begin().thenPlay("roar"))
        );
    }

    /**
     * Block attack trigger while roaring or hibernating.
     */
    @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAttack(CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            // Cancelling at HEAD skips the whole original method, so no attack starts.
            ci.cancel();
        }
    }

    /**
     * Block ability trigger while roaring or hibernating.
     */
    @Inject(method = "triggerAbility", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAbility(int abilityId, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            ci.cancel();
        }
    }

    /**
     * Block triggerJump while roaring or hibernating.
     * While dismounting, a server player's jump runs the Titan eject instead.
     */
    @Inject(method = "triggerJump", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerJump(class_1657 player, CallbackInfo ci) {
        // This check runs before the dismount check, so a roaring or hibernating Titan cannot be
        // ejected by jumping either.
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            ci.cancel();
            return;
        }
        AttackTitanEntity attackTitan = (AttackTitanEntity) (Object) this;
        if (attackTitan.isDismounting()) {
            // Only a server-side player is ejected; for any other player the method returns
            // without cancelling, so the original jump logic still runs.
            if (player instanceof class_3222 serverPlayer) {
                ci.cancel();
                MireTro.executeTitanEject(serverPlayer, attackTitan);
            }
            // Returning without cancel here lets the original triggerJump run as usual.
            return;
        }
    }

    /** Lock Titan in place while roaring or hibernating. */
    @Inject(method = "method_6091", at = @At("HEAD"))
    private void onTravel(class_243 vec, CallbackInfo ci) {
        // This runs at the same HEAD as modifyTravelInput, so both the stored velocity and the
        // movement input are cleared for this travel call.
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            class_1297 entity = (class_1297) (Object) this;
            class_243 vel = entity.method_18798();
            // Vertical speed keeps only its downward part: 0.4 becomes 0 and -0.3 stays -0.3. The
            // Titan can still fall but cannot rise or slide.
            entity.method_18800(0.0, Math.min(0.0, vel.field_1351), 0.0);
        }
    }

    /** Also zero out the player's directional movement input while roaring / hibernating. */
    @ModifyVariable(method = "method_6091", at = @At("HEAD"), argsOnly = true)
    private class_243 modifyTravelInput(class_243 vec) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            // Replacing the travel argument with the zero vector discards rider steering before
            // the original method uses it.
            return class_243.field_1353;
        }
        return vec;
    }

    /** Report the Titan as not moving while roaring or hibernating. */
    @Inject(method = "isMoving", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsMoving(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /** Report the Titan as not attacking while roaring or hibernating. */
    @Inject(method = "isTitanAttacking", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsTitanAttacking(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /** Block jumping during roar or hibernation */
    @Inject(method = "isJumping", at = @At("HEAD"), cancellable = true, remap = false)
    private void onIsJumping(CallbackInfoReturnable<Boolean> cir) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            cir.setReturnValue(false);
        }
    }

    /** Looping dismount animation played while hibernating */
    private static final RawAnimation HIBERNATE_DISMOUNT_ANIM = RawAnimation.begin().thenLoop("dismount");

    /** Make the Titan play the looping dismount animation when put into hibernate state */
    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            // setAndContinue sets the looping dismount animation and returns CONTINUE, so it
            // replaces whatever the action predicate would have picked.
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    /** Stop the movement animation while hibernating */
    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<AttackTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            // STOP halts the movement controller, so walk animations do not play while the Titan
            // is held still.
            cir.setReturnValue(PlayState.STOP);
        }
    }

    /**
     * Place an ejecting passenger behind the Titan at nape height.
     */
    @Inject(method = "method_24829", at = @At("HEAD"), cancellable = true, remap = false)
    private void onGetDismountLocation(class_1309 passenger, CallbackInfoReturnable<class_243> cir) {
        // Only players being ejected get the custom spot; everyone else gets the original dismount
        // location.
        if (MireTro.EJECTING_PLAYERS.contains(passenger.method_5667())) {
            class_1297 titan = (class_1297) (Object) this;
            // Offset example: yaw 0 gives sin 0 and cos 1, so x is unchanged and z drops by 2.5.
            // Yaw 90 adds 2.5 to x and leaves z unchanged. Either way the point is 2.5 blocks
            // opposite the facing direction.
            double yawRad = Math.toRadians(titan.method_36454());
            double napeX = titan.method_23317() + Math.sin(yawRad) * 2.5;
            // The point is 14 blocks above the Titan's feet.
            double napeY = titan.method_23318() + 14.0;
            double napeZ = titan.method_23321() - Math.cos(yawRad) * 2.5;
            cir.setReturnValue(new class_243(napeX, napeY, napeZ));
        }
    }
}
