/*
 * Skips GeckoLib's AutoGlowingGeoLayer render for any animatable that is a class_1297 whose
 * method_5628 id TitanHibernateClientTracker reports as hibernating. The check runs on every
 * render call, so the glow comes back as soon as the tracker stops reporting the id.
 */
package com.miretro.mixin.client;

import com.miretro.client.TitanHibernateClientTracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

@Environment(EnvType.CLIENT)
@Mixin(value = AutoGlowingGeoLayer.class, remap = false)
public class AutoGlowingGeoLayerMixin<T extends GeoAnimatable> {

    /**
     * cancellable = true is what allows ci.cancel() below to stop the layer's render method before
     * any of its body runs.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void onRender(
            class_4587 poseStack,
            T animatable,
            BakedGeoModel bakedModel,
            class_1921 renderType,
            class_4597 bufferSource,
            class_4588 buffer,
            float partialTick,
            int packedLight,
            int packedOverlay,
            CallbackInfo ci
    ) {
        // Animatables that are not class_1297 have no id to look up, so they always render their
        // glow.
        if (animatable instanceof class_1297 entity) {
            // Eğer mango hibernasyondaysa parlayan katmanı render etme
            if (TitanHibernateClientTracker.isHibernating(entity.method_5628())) {
                ci.cancel();
            }
        }
    }
}
