// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoRenderer: a small working replacement written from the mod's calls.
package software.bernie.geckolib.renderer;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    default class_2960 getTextureLocation(T animatable) {
        return getGeoModel().getTextureResource(animatable);
    }
}
