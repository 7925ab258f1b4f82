package com.miretro.mixin;

import com.miretro.MireTro;

import daot.ArmoredTitanEntity;
import daot.ArmoredTitanEyeEntity;
import daot.DannysAot;
import daot.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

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

@Mixin(value = ArmoredTitanEntity.class, remap = false)
public class ArmoredTitanEntityMixin {

    /**
     * Inject at the TAIL of registerControllers to add a controller with a triggerable "roar" animation.
     */
    @Inject(method = "registerControllers", at = @At("TAIL"), remap = false)
    private void onRegisterControllers(AnimatableManager.ControllerRegistrar controllers, CallbackInfo ci) {
        // The predicate always returns STOP, so this controller plays nothing until the "roar"
        // trigger fires; 5 is the transition length in ticks.
        controllers.add(
                new AnimationController<>((ArmoredTitanEntity) (Object) this, "roar_controller", 5, state -> PlayState.STOP)
                        .triggerableAnim("roar", RawAnimation.begin().thenPlay("roar"))
        );
    }

    /**
     * Inject at the HEAD of tick.
     * While not dismounting, player passengers are kept invisible.
     * While roaring, steam vents are spawned next to the Titan's eye.
     */
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // A mixin is merged into ArmoredTitanEntity at runtime, so casting this through Object
        // reaches the Titan's own methods.
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;

        // This runs at the start of every tick, so a player who mounts is hidden within one tick;
        // onRemovePassenger below makes them visible again when they leave.
        if (!entity.isDismounting()) {
            for (class_1297 passenger : entity.method_5685()) {
                if (passenger instanceof class_1657 playerPassenger) {
                    // The flag is only written when it is not already set.
                    if (!playerPassenger.method_5767()) {
                        playerPassenger.method_5648(true);
                    }
                }
            }
        }

        // Early exit that skips the UUID lookup for every Titan while no Titan is roaring.
        if (!MireTro.ROARING_TITANS.isEmpty()) {
            // Keyed by entity UUID, with the roar's end time in epoch milliseconds as the value.
            // Missing or expired entries are ignored here but not removed.
            Long expireTime = MireTro.ROARING_TITANS.get(entity.method_5667());
            if (expireTime != null && System.currentTimeMillis() < expireTime) {
                // This treats every roar as lasting 9000 ms, so expireTime - 9000 is its start.
                // Example: expireTime 20000 and now 11700 give elapsed 700.
                long elapsed = System.currentTimeMillis() - (expireTime - 9000L);
                
                // Roar Steam Vents Logic
                if (elapsed >= 500L && elapsed <= 8600L) {
                    // Vents run on every tick from 0.5 s to 8.6 s of the 9 s roar. Only the server
                    // spawns them, and the spawn call sends them to clients.
                    class_1937 level = entity.method_37908();
                    if (level instanceof class_3218 serverLevel) {
                        float rad = (float)Math.toRadians(entity.field_6283);
                        // 0.35 blocks horizontal offset along the body yaw
                        double offsetX = Math.sin(rad) * 0.35;
                        // (sin, -cos) points opposite the facing direction, so the origin sits
                        // 0.35 blocks behind. Yaw 0 gives offsetX 0 and offsetZ -0.35.
                        double offsetZ = -Math.cos(rad) * 0.35;

                        ArmoredTitanEyeEntity eye = entity.getEyeEntity();
                        double originX, originY, originZ;
                        // If the eye is missing or dead, the origin falls back to a fixed height
                        // above the Titan's feet.
                        if (eye != null && eye.method_5805()) {
                            originX = eye.method_23317() + offsetX;
                            originY = eye.method_23318(); // Use the eye entity's position
                            originZ = eye.method_23321() + offsetZ;
                        } else {
                            originX = entity.method_23317() + offsetX;
                            originY = entity.method_23318() + 12.3D; // fallback when the eye entity is missing
                            originZ = entity.method_23321() + offsetZ;
                        }

                        // (cos, sin) is perpendicular to the facing axis. At yaw 0 the two vents
                        // sit at x +0.75 and x -0.75 from the origin.
                        double cos = Math.cos(rad);
                        double sin = Math.sin(rad);
                        double sideDist = 0.75D; 
                        // With a particle count of 0, each spawn call emits one particle and uses
                        // the three deltas as its velocity, scaled by the last argument (1.0).
                        // Each vent therefore pushes outward at 0.20 per tick.
                        double speed = 0.20D;

                        // Spawn Left Vent
                        serverLevel.method_14199(
                            DannysAot.NAPE_STEAM_PARTICLE,
                            originX + cos * sideDist,
                            originY,
                            originZ + sin * sideDist,
                            0, cos * speed, 0.0, sin * speed, 1.0
                        );

                        // Spawn Right Vent
                        serverLevel.method_14199(
                            DannysAot.NAPE_STEAM_PARTICLE,
                            originX - cos * sideDist,
                            originY,
                            originZ - sin * sideDist,
                            0, -cos * speed, 0.0, -sin * speed, 1.0
                        );

                        // Play the steam sound when the venting starts (0.5 seconds in)
                        if (elapsed >= 500L && elapsed < 550L) {
                            // The 500 to 550 ms window is one 50 ms server tick at 20 ticks per
                            // second, so the sound usually plays once per roar.
                            serverLevel.method_43128(
                                null, originX, originY, originZ,
                                ModSounds.STEAM_POOF,
                                class_3419.field_15254,
                                2.0F, 0.8F
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * Block attack trigger while roaring or hibernating.
     */
    @Inject(method = "triggerAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTriggerAttack(CallbackInfo ci) {
        // Cancelling at HEAD skips the whole original method.
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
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
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            ci.cancel();
            return;
        }
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        // Only a server player is ejected. For any other player the original triggerJump still
        // runs.
        if (entity.isDismounting()) {
            if (player instanceof class_3222 serverPlayer) {
                ci.cancel();
                MireTro.executeTitanEject(serverPlayer, entity);
            }
            return;
        }
    }

    /** Lock Titan in place while roaring or hibernating. */
    @Inject(method = "method_6091", at = @At("HEAD"))
    private void onTravel(class_243 vec, CallbackInfo ci) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            class_1297 entity = (class_1297) (Object) this;
            // Drop horizontal and upward velocity; only falling is kept
            class_243 vel = entity.method_18798();
            // Keeping a negative y lets a frozen Titan still fall and land.
            entity.method_18800(0.0, Math.min(0.0, vel.field_1351), 0.0);
        }
    }

    /** Also zero out the player's directional movement input for the Titan */
    @ModifyVariable(method = "method_6091", at = @At("HEAD"), argsOnly = true)
    private class_243 modifyTravelInput(class_243 vec) {
        if (MireTro.isRoaring((class_1297) (Object) this) || MireTro.isHibernating((class_1297) (Object) this)) {
            // This works on the same travel call as onTravel. onTravel clears the current
            // velocity, and this returns the zero vector as input, so travel adds no new motion.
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

    /** Report the Titan as not jumping while roaring or hibernating. */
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
    private void onActionPredicate(AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            // This replaces the original action predicate for as long as hibernation lasts.
            // setAndContinue keeps the looping animation running.
            cir.setReturnValue(state.setAndContinue(HIBERNATE_DISMOUNT_ANIM));
        }
    }

    /** Stop the movement animation while hibernating so the legs don't try to walk against zeroed motion */
    @Inject(method = "movementPredicate", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMovementPredicate(AnimationState<ArmoredTitanEntity> state, CallbackInfoReturnable<PlayState> cir) {
        if (MireTro.isHibernating((class_1297) (Object) this)) {
            cir.setReturnValue(PlayState.STOP);
        }
    }

    /**
     * At the end of onPlayerShift, check if the Titan is recorded as having the 9th move
     * (Consciousness Transfer) active. If so, set it back to active and used.
     */
    @Inject(method = "onPlayerShift", at = @At("TAIL"), remap = false)
    private void onPlayerShiftTail(class_1657 player, CallbackInfo ci) {
        ArmoredTitanEntity entity = (ArmoredTitanEntity) (Object) this;
        // remove returns true only if the UUID was recorded, and it clears the record, so each
        // record restores the ability at most once.
        if (MireTro.CT_ACTIVE_TITANS.remove(entity.method_5667())) {
            entity.setConsciousnessTransferActive(true);
            entity.setConsciousnessTransferUsed(true);
            MireTro.LOGGER.info("[StrongerShifters] Restored 9th ability (Consciousness Transfer) on Armored Titan upon player mount!");
        }
    }

    /** Make a player passenger visible again when removed from the Titan */
    @Inject(method = "method_5793", at = @At("TAIL"))
    private void onRemovePassenger(class_1297 passenger, CallbackInfo ci) {
        if (passenger instanceof class_1657 playerPassenger) {
            // This undoes the invisibility forced in onTick, after the passenger has already been
            // removed.
            playerPassenger.method_5648(false);
        }
    }
}
