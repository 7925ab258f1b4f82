/*
 * Adds a mouth or jaw flap to Beast, Female and Warhammer titan models while
 * TitanTalkClientTracker reports the entity id as talking. The hook is injected after
 * setCustomAnimations, so it overrides whatever the animations wrote to that bone. On each call it
 * either writes a time-based X rotation, or, once talking stops and the id is still in
 * WAS_TALKING, zeroes the bone a single time.
 */
package com.miretro.mixin.client;

import com.miretro.client.TitanTalkClientTracker;

import daot.BeastTitanEntity;
import daot.FemaleTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
@Mixin(value = GeoModel.class, remap = false)
public abstract class GeoModelTalkMixin<T extends GeoAnimatable> {

    @Shadow
    public abstract Optional<GeoBone> getBone(String boneName);

    @Inject(method = "setCustomAnimations(Lsoftware/bernie/geckolib/animatable/GeoAnimatable;JLsoftware/bernie/geckolib/animation/AnimationState;)V", at = @At("TAIL"))
    private void onSetCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState, CallbackInfo ci) {
        if (!(animatable instanceof class_1297 entity)) return;

        int id = entity.method_5628();
        if (TitanTalkClientTracker.isTalking(id)) {
            // These defaults apply when the animatable is none of the three types, and a null
            // boneName means no bone is touched.
            String boneName = null;
            float maxAngle = 0.1f;
            boolean invert = false;
            
            if (animatable instanceof BeastTitanEntity) {
                boneName = "mouth";
                maxAngle = 0.19f;
                invert = true;
            } else if (animatable instanceof FemaleTitanEntity) {
                boneName = "mouth";
                maxAngle = 0.16f;
                invert = true;
            } else if (animatable instanceof WarhammerTitanEntity) {
                boneName = "jaw";
                maxAngle = 0.19f;
                invert = false;
            }
            
            if (boneName != null) {
                // boneName, maxAngle and invert are reassigned above, so the lambda can only
                // capture these final copies.
                final String finalBoneName = boneName;
                final float finalMaxAngle = maxAngle;
                final boolean finalInvert = invert;
                getBone(finalBoneName).ifPresent((GeoBone bone) -> {
                    long time = System.currentTimeMillis();
                    // The absolute value of two waves at different rates keeps pulse within 0..1,
                    // and the mouth closes whenever either factor crosses zero. At time 0 the
                    // pulse is 0.
                    float pulse = (float) Math.abs(Math.sin((double)time / 75.0) * Math.cos((double)time / 170.0));
                    
                    // Example: a pulse of 0.5 gives 0.095 on a Warhammer jaw, and the same 0.095
                    // inverted to -0.095 on a Beast mouth.
                    float talkRotX = pulse * finalMaxAngle;
                    if (finalInvert) {
                        talkRotX = -talkRotX;
                    }
                    
                    bone.setRotX(talkRotX);
                    bone.setRotY(0);
                    bone.setRotZ(0);
                });
            }
        } else if (TitanTalkClientTracker.WAS_TALKING.remove(id)) {
            String boneName = null;
            // This uses the same type-to-bone mapping as the talking branch, so the bone that was
            // moved is the one reset.
            if (animatable instanceof BeastTitanEntity || animatable instanceof FemaleTitanEntity) {
                boneName = "mouth";
            } else if (animatable instanceof WarhammerTitanEntity) {
                boneName = "jaw";
            }
            
            if (boneName != null) {
                final String finalBoneName = boneName;
                getBone(finalBoneName).ifPresent((GeoBone bone) -> {
                    bone.setRotX(0);
                    bone.setRotY(0);
                    bone.setRotZ(0);
                });
            }
        }
    }
}
