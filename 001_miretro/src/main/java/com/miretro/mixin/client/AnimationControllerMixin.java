/*
 * Adjusts GeckoLib blend times for animatables that are class_1297 instances, through two hooks on
 * AnimationController. A head hook on handleAnimationState rewrites the transitionLength field on
 * every call. A second hook rewrites the tick count passed to the transitionLength setter. Both
 * use the same priority: roar first, then hibernation, read from MireTro and
 * TitanHibernateClientTracker.
 */
package com.miretro.mixin.client;

import com.miretro.MireTro;
import com.miretro.client.TitanHibernateClientTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

@Environment(EnvType.CLIENT)
@Mixin(value = AnimationController.class, remap = false)
public abstract class AnimationControllerMixin<T extends GeoAnimatable> {

    @Shadow protected T animatable;
    @Shadow protected double transitionLength;

    @Shadow public abstract String getName();

    @Inject(method = "handleAnimationState", at = @At("HEAD"))
    private void onHandleAnimationState(AnimationState<T> state, CallbackInfoReturnable<PlayState> cir) {
        // Because this runs at the start of every handleAnimationState call, any length set
        // earlier for a class_1297 animatable is replaced here.
        if (this.animatable instanceof class_1297 entity) {
            String controllerName = this.getName();
            // 1. Prioritize Roar Animation (1-tick transition for snappier start)
            if ("roar_controller".equals(controllerName) || MireTro.isRoaring(entity)) {
                this.transitionLength = 1.0;
            } 
            // 2. Handle Hibernation/Dismount Transitions
            else {
                // Example: with a controller named "walk" and no roar, a hibernating id gives 25.0
                // and any other id gives 5.0.
                int id = entity.method_5628();
                if (TitanHibernateClientTracker.isHibernating(id)) {
                    // 25 ticks for a smooth hibernation sequence.
                    this.transitionLength = 25.0;
                } else {
                    // Normal transitions (Walking, Idling, etc.). 5 ticks for fast response.
                    this.transitionLength = 5.0;
                }
            }
        }
    }

    /**
     * Roar (1) and hibernation (25) match the head hook, but in every other case the caller's
     * ticks come back unchanged instead of 5, so normal setter calls keep their requested length.
     */
    @ModifyVariable(method = "transitionLength", at = @At("HEAD"), argsOnly = true)
    private int modifyTransitionLength(int ticks) {
        if (this.animatable instanceof class_1297 entity) {
            String controllerName = this.getName();
            // Roar animation needs to transition quickly
            if ("roar_controller".equals(controllerName) || MireTro.isRoaring(entity)) {
                return 1;
            }
            // Hibernation has its own slower blending time
            if (TitanHibernateClientTracker.isHibernating(entity.method_5628())) {
                return 25;
            }
        }
        return ticks;
    }
}
