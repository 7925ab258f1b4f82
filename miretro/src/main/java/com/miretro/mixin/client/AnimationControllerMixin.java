/*
 * Adjusts how fast a GeckoLib animation controller blends between animations for an animatable
 * that is a class_1297. At the head of handleAnimationState it forces 1 tick while the controller
 * is named "roar_controller" or MireTro.isRoaring reports the entity. It forces 25 ticks while
 * TitanHibernateClientTracker reports the entity's method_5628 id as hibernating, and otherwise
 * restores the length saved before the first override. configuredTransitionLength holds that saved
 * length and is non-null only between an override and its restore. A second hook applies the same
 * 1 and 25 rules to the int passed into the controller's transitionLength method.
 */
package com.miretro.mixin.client;

import com.miretro.MireTro;
import com.miretro.client.TitanHibernateClientTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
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

    // Kükreme veya hibernasyon öncesi controller'ın kendi geçiş süresi
    @Unique private Double configuredTransitionLength;

    // Her animasyon güncellemesinde geçiş süresini mangonun durumuna göre ayarla
    @Inject(method = "handleAnimationState", at = @At("HEAD"))
    private void onHandleAnimationState(
            AnimationState<T> state,
            CallbackInfoReturnable<PlayState> cir
    ) {
        if (this.animatable instanceof class_1297 entity) {
            String controllerName = this.getName();
            
            // Kükreme controller'ı veya kükreme sırasında neredeyse anında geçiş
            if ("roar_controller".equals(controllerName) || MireTro.isRoaring(entity)) {
                // The roar check comes first, so a titan that is roaring while hibernating still
                // gets the 1-tick transition.
                overrideTransitionLength(1);
            } else if (TitanHibernateClientTracker.isHibernating(entity.method_5628())) {
                // Hibernasyondayken yavaş geçiş
                overrideTransitionLength(25.0);
            } else if (this.configuredTransitionLength != null) {
                // Eğer uyandıysa veya kükreme bittiyse controller'ın kendi geçiş süresine dön
                this.transitionLength = this.configuredTransitionLength;
                // Clearing the saved value stops this branch from firing again on later updates
                // and lets the next override capture whatever length is current then.
                this.configuredTransitionLength = null;
            }
        }
    }

    @Unique
    private void overrideTransitionLength(double ticks) {
        // Only the first override saves the length, so chained overrides keep the real one: for
        // example 5 becomes 1 on roar, then 25 on hibernation, and waking restores 5 rather than
        // 1.
        if (this.configuredTransitionLength == null) this.configuredTransitionLength = this.transitionLength;
        this.transitionLength = ticks;
    }

    /**
     * Rewrites the argument at the head of transitionLength, so a value set through that method is
     * replaced by 1 or 25 under the same rules.
     */
    @ModifyVariable(
            method = "transitionLength",
            at = @At("HEAD"),
            argsOnly = true
    )
    private int modifyTransitionLength(int ticks) {
        if (this.animatable instanceof class_1297 entity) {
            String controllerName = this.getName();
            if ("roar_controller".equals(controllerName) || MireTro.isRoaring(entity)) {
                return 1;
            }
            if (TitanHibernateClientTracker.isHibernating(entity.method_5628())) {
                return 25;
            }
        }
        // Animatables that are not class_1297, and entities neither roaring nor hibernating, keep
        // the caller's value.
        return ticks;
    }
}
