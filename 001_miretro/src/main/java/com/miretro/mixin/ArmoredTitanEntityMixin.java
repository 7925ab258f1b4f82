/*
 * Adds roar and hibernation behaviour to the Armored Titan through Mixin injections. Each tick it
 * hides player riders and, while the titan's entry in MireTro.ROARING_TITANS has not expired,
 * sends two steam jets sideways from its head. While MireTro.isRoaring or isHibernating is true,
 * the hooks cancel attack, ability and jump triggers and force the titan's state queries to false.
 * The same hooks zero its travel input and cap its velocity at zero upward. Hibernation also swaps
 * the animation predicates, and a player mounting after a shift gets back any Consciousness
 * Transfer recorded in MireTro.CT_ACTIVE_TITANS.
 */
package com.miretro.mixin;

import com.miretro.MireTro;

import daot.ArmoredTitanEntity;
import daot.DannysAot;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

@Mixin(value = ArmoredTitanEntity.class, remap = false)
public class ArmoredTitanEntityMixin {

    @Inject(method = "registerControllers", at = @At("TAIL"), remap = false)
    private void onRegisterControllers(AnimatableManager.ControllerRegistrar controllers, CallbackInfo ci) {
        // Separate controller that only plays the roar when triggered.
        controllers.add(new AnimationController<>((ArmoredTitanEntity)(Object)this, "roar_controller", 5, state -> {
            // The predicate always returns STOP, so this controller is idle until "roar" is
            // triggered by name; the 5 is the transition length in ticks.
            return PlayState.STOP;
        }).triggerableAnim("roar", RawAnimation.begin().thenPlay("roar")));
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity)(Object)this;
        // Riders are made invisible on every tick except while the titan is dismounting;
        // onRemovePassenger makes them visible again.
        if (!entity.isDismounting()) {
            for (class_1297 passenger : entity.method_5685()) {
                if (passenger instanceof class_1657 playerPassenger) {
                    if (!playerPassenger.method_5767()) {
                        playerPassenger.method_5648(true);
                    }
                }
            }
        }

        // The stored value is the time the roar ends in epoch milliseconds, so the roar started
        // 9000 ms earlier. Example: if expireTime = T + 9000 and now is T + 2000, elapsed = 2000,
        // which is inside the 500 to 8600 steam window.
        Long expireTime = MireTro.ROARING_TITANS.get(entity.method_5667());
        if (expireTime != null && System.currentTimeMillis() < expireTime) {
            long elapsed = System.currentTimeMillis() - (expireTime - 9000);
            // Sustained steam during the roar
            if (elapsed >= 500 && elapsed <= 8600) {
                net.minecraft.class_1937 level = entity.method_37908();
                if (level instanceof net.minecraft.class_3218 serverLevel) {
                    // The point is moved 0.35 blocks from the origin along the body yaw (sin,
                    // -cos), before the side offsets are added.
                    float rad = (float) Math.toRadians(entity.field_6283);
                    double offsetX = Math.sin(rad) * 0.35; 
                    double offsetZ = -Math.cos(rad) * 0.35;

                    // Use the eye entity's position if it is alive, otherwise estimate from the titan's base.
                    daot.ArmoredTitanEyeEntity eye = entity.getEyeEntity();
                    double originX, originY, originZ;
                    // A dead or missing eye entity falls back to a fixed 12.3 blocks above the
                    // titan's feet.
                    if (eye != null && eye.method_5805()) {
                        originX = eye.method_23317() + offsetX;
                        originY = eye.method_23318();
                        originZ = eye.method_23321() + offsetZ;
                    } else {
                        originX = entity.method_23317() + offsetX;
                        originY = entity.method_23318() + 12.3;
                        originZ = entity.method_23321() + offsetZ;
                    }
                    // (cos, sin) is the sideways axis at right angles to the offset direction. The
                    // two jets sit 0.75 blocks to either side and point away from each other. With
                    // a count of 0, spawnParticles treats the delta arguments as a direction and
                    // the final 1.0 as speed, so each jet drifts outward at 0.20.
                    double cos = Math.cos(rad);
                    double sin = Math.sin(rad);
                    double sideDist = 0.75; 
                    double speed = 0.20;    // Slower horizontal drift 

                    // First side jet
                    serverLevel.method_14199(DannysAot.NAPE_STEAM_PARTICLE, 
                        originX + cos * sideDist, originY, originZ + sin * sideDist, 
                        0, cos * speed, 0, sin * speed, 1.0);

                    // Opposite side jet
                    serverLevel.method_14199(DannysAot.NAPE_STEAM_PARTICLE, 
                        originX - cos * sideDist, originY, originZ - sin * sideDist, 
                        0, -cos * speed, 0, -sin * speed, 1.0);

                    // Steam poof sound at the start of the steam
                    if (elapsed >= 500 && elapsed < 550) {
                        // The window is only 50 ms wide, one server tick at 20 ticks per second,
                        // so the poof usually plays once per roar.
                        serverLevel.method_43128(null, originX, originY, originZ, 
                            daot.ModSounds.STEAM_POOF, net.minecraft.class_3419.field_15254, 2.0f, 0.80f);
                    }
                }
            }
        }
    }

    /**
     * The same roar-or-hibernate check guards the triggers and queries below; cancelling at HEAD
     * skips the whole original method.
     */
    @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAttack(CallbackInfo ci) {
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
    private void onTriggerJump(net.minecraft.class_1657 player, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            ci.cancel();
        }
    }

    /**
     * Horizontal velocity is zeroed and upward velocity clipped to 0, so a locked titan can still
     * fall but cannot slide or rise.
     */
    @Inject(method = "method_6091", at = @At("HEAD"))
    private void onTravel(net.minecraft.class_243 vec, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            class_1297 entity = (class_1297)(Object)this;
            class_243 vel = entity.method_18798();
            entity.method_18800(0, Math.min(0, vel.field_1351), 0);
        }
    }

    /**
     * Runs together with onTravel: that hook removes existing momentum, and this one removes the
     * new movement input passed to travel.
     */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(method = "method_6091", at = @At("HEAD"), argsOnly = true)
    private class_243 modifyTravelInput(class_243 vec) {
        if (MireTro.isRoaring((class_1297)(Object)this) || MireTro.isHibernating((class_1297)(Object)this)) {
            return class_243.field_1353; // Zero movement input
        }
        return vec;
    }

    /**
     * These three queries report false while locked, so code that reads them sees a titan that is
     * not moving, attacking or jumping.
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

    // Hibernate sırasında döngüde oynatılan dismount animasyonu
    private static final software.bernie.geckolib.animation.RawAnimation HIBERNATE_DISMOUNT_ANIM = software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("dismount");

    /**
     * While hibernating, the action controller loops the dismount animation instead of running its
     * own logic.
     */
    @Inject(method = "actionPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onActionPredicate(software.bernie.geckolib.animation.AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<software.bernie.geckolib.animation.PlayState> cir) {
        if (MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    /**
     * Returning STOP stops the movement animation so it cannot override the hibernation loop.
     */
    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(software.bernie.geckolib.animation.AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<software.bernie.geckolib.animation.PlayState> cir) {
        if (MireTro.isHibernating((class_1297)(Object)this)) {
            cir.setReturnValue(software.bernie.geckolib.animation.PlayState.STOP);
        }
    }

    /**
     * Undoes the invisibility applied in onTick once a player leaves the titan.
     */
    @Inject(method = "method_5793", at = @At("TAIL"))
    private void onRemovePassenger(class_1297 passenger, CallbackInfo ci) {
        if (passenger instanceof net.minecraft.class_1657 playerPassenger) {
            playerPassenger.method_5648(false);
        }
    }

    @Inject(method = "onPlayerShift", at = @At("TAIL"), remap = false)
    private void onPlayerShiftTail(net.minecraft.class_1657 player, CallbackInfo ci) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity)(Object)this;
        // Restore Consciousness Transfer if it was active before the shift.
        if (MireTro.CT_ACTIVE_TITANS.remove(entity.method_5667())) {
            // remove() returns true only if the UUID was present, so the ability is restored once
            // and the record is used up.
            entity.setConsciousnessTransferActive(true);
            entity.setConsciousnessTransferUsed(true);
            MireTro.LOGGER.info("[StrongerShifters] Restored 9th ability (Consciousness Transfer) on Armored Titan upon player mount!");
        }
    }
}
