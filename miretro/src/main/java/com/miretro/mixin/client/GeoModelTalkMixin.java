/*
 * Animates a mouth bone for talking titans after GeckoLib's setCustomAnimations has run, so these
 * rotations overwrite what the animation set for that bone. TitanTalkClientTracker supplies talk
 * state keyed by the entity's method_5628 id: isTalking, start and end times, and a WAS_TALKING
 * record. For each recognised titan type the code picks bone-name candidates, a maximum angle, a
 * sign and a motion style. It then rotates the first bone that exists by factor times maxAngle on
 * X and zeroes Y and Z. Once talking stops and the id is removed from WAS_TALKING, mouth, jaw and
 * chin are zeroed once.
 */
package com.miretro.mixin.client;

import com.miretro.client.TitanTalkClientTracker;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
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

    /**
     * Each array lists candidate bone names in priority order; the first one the model has is the
     * one moved.
     */
    private static final String[] BONES_MOUTH           = new String[]{"mouth"};
    private static final String[] BONES_JAW_MOUTH       = new String[]{"jaw", "mouth"};
    private static final String[] BONES_MOUTH_JAW       = new String[]{"mouth", "jaw"};
    private static final String[] BONES_COLOSSAL        = new String[]{"chin", "mouth", "jaw"};
    /**
     * The reset list covers every bone name used above, so whichever bone was rotated gets zeroed.
     */
    private static final String[] BONES_RESET           = new String[]{"mouth", "jaw", "chin"};

    @Shadow public abstract Optional<GeoBone> getBone(String name);

    @Inject(
            method = "setCustomAnimations(Lsoftware/bernie/geckolib/animatable/GeoAnimatable;JLsoftware/bernie/geckolib/animation/AnimationState;)V",
            at = @At("TAIL")
    )
    private void onSetCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState, CallbackInfo ci) {
        // Cheap exit when no titan has talk state, so models skip the per-id lookups entirely.
        if (TitanTalkClientTracker.TALK_END_TIMES.isEmpty() && TitanTalkClientTracker.WAS_TALKING.isEmpty()) return;

        if (!(animatable instanceof class_1297 entity)) return;

        int id = entity.method_5628();

        if (TitanTalkClientTracker.isTalking(id)) {
            String[] boneNames = null;
            // These defaults matter only for unlisted types, and those leave boneNames null, so
            // nothing is moved for them.
            float maxAngle = 0.10f;
            boolean invert = false;
            boolean isFlapping = false;

            if (animatable instanceof BeastTitanEntity) {
                boneNames = BONES_MOUTH;
                maxAngle = 0.19f;
                invert = true;
                isFlapping = true;
            } else if (animatable instanceof FemaleTitanEntity) {
                boneNames = BONES_MOUTH;
                maxAngle = 0.16f;
                invert = true;
                isFlapping = true;
            } else if (animatable instanceof WarhammerTitanEntity) {
                boneNames = BONES_JAW_MOUTH;
                maxAngle = 0.19f;
                invert = false;
                isFlapping = true;
            } else if (animatable instanceof AttackTitanEntity) {
                boneNames = BONES_MOUTH_JAW;
                maxAngle = 0.20f;
                invert = true;
                isFlapping = false;
            } else if (animatable instanceof ArmoredTitanEntity) {
                boneNames = BONES_MOUTH_JAW;
                maxAngle = 0.22f;
                invert = true;
                isFlapping = false;
            } else if (animatable instanceof ColossalTitanEntity) {
                boneNames = BONES_COLOSSAL;
                maxAngle = 0.13f;
                invert = true;
                isFlapping = false;
            }

            if (boneNames != null) {
                GeoBone targetBone = null;
                // For example a Warhammer tries "jaw" first and falls back to "mouth" only if the
                // model has no jaw bone.
                for (String name : boneNames) {
                    Optional<GeoBone> opt = getBone(name);
                    if (opt.isPresent()) {
                        targetBone = opt.get();
                        break;
                    }
                }

                if (targetBone != null) {
                    // Wall-clock milliseconds drive the motion, so its speed does not depend on
                    // how often models are rendered.
                    long now = System.currentTimeMillis();
                    float factor;

                    // The flapping factor is |sin(t/75)·cos(t/170)|, which stays within 0 to 1 and
                    // beats as the two waves drift in and out of phase.
                    if (isFlapping) {
                        // Beast & Female: sürekli açılıp kapanan döngü
                        factor = (float) Math.abs(
                                Math.sin(now / 75.0) *
                                Math.cos(now / 170.0)
                        );
                    } else {
                        // Diğerleri: smooth attack/decay envelope
                        long start = TitanTalkClientTracker.TALK_START_TIMES.getOrDefault(id, now);
                        // A missing start gives elapsed 0 and a factor of 0, and a missing end is
                        // treated as 1000 ms away, so no decay applies.
                        long end   = TitanTalkClientTracker.TALK_END_TIMES.getOrDefault(id, now + 1000L);

                        long elapsed   = now - start;
                        long remaining = end - now;

                        float attack = 180.0f;
                        float decay  = 250.0f;

                        // Linear opening over 180 ms: at 90 ms elapsed the factor is 0.5, and from
                        // 180 ms on it is 1.
                        factor = Math.min(1.0f, elapsed / attack);
                        // In the last 250 ms the factor closes linearly and takes the smaller of
                        // the two values: 125 ms remaining caps it at 0.5, and an overdue end
                        // clamps it to 0.
                        if (remaining < decay) {
                            factor = Math.min(factor, Math.max(0.0f, remaining / decay));
                        }
                        // Once nearly fully open, a ±0.02 sine wobble is added, so the factor can
                        // briefly exceed 1 (up to 1.02).
                        if (factor >= 0.95f) {
                            factor += (float) (Math.sin(now / 100.0) * 0.02f);
                        }
                    }

                    // For example an Armored titan at factor 1 gets 0.22, and -0.22 after
                    // inversion.
                    float talkRotX = factor * maxAngle;
                    if (invert) {
                        talkRotX = -talkRotX;
                    }

                    // Y and Z are zeroed on every frame, overriding any rotation the animation
                    // gave this bone on those axes.
                    targetBone.setRotX(talkRotX);
                    targetBone.setRotY(0.0f);
                    targetBone.setRotZ(0.0f);
                }

            }
        } else if (TitanTalkClientTracker.WAS_TALKING.remove(id)) {
            for (String b : BONES_RESET) {
                getBone(b).ifPresent(bone -> {
                    bone.setRotX(0.0f);
                    bone.setRotY(0.0f);
                    bone.setRotZ(0.0f);
                });
            }
        }
    }
}
