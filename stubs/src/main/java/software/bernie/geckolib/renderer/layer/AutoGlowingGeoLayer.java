// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer: a small working replacement written from the mod's calls.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Draws the model again, full bright, with the texture's "_glowmask" variant. Records what it drew. */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    /** Glowmask texture of the last draw, null when the last render call drew nothing (reset by the renderer). */
    public class_2960 lastDrawnTexture;
    public int drawCount;

    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    public static class_2960 glowmaskOf(class_2960 texture) {
        String id = texture.toString();
        int colon = id.indexOf(':');
        String path = id.substring(colon + 1);
        path = path.endsWith(".png") ? path.substring(0, path.length() - 4) + "_glowmask.png" : path + "_glowmask";
        return class_2960.method_60655(colon < 0 ? "minecraft" : id.substring(0, colon), path);
    }

    /**
     * Unlike GeckoLib, which redraws the model with the glowmask, this stub only records the
     * texture.
     */
    @Override
    public void render(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        lastDrawnTexture = glowmaskOf(renderer.getTextureLocation(animatable));
        drawCount++;
    }
}
