// Stand-in for Danny's Attack on Titan (daot) FemaleTitanModel: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the female titan: its geometry, texture and animation files and its bones. */
public class FemaleTitanModel extends GeoModel<FemaleTitanEntity> {
    public FemaleTitanModel() {
        super("body", "head", "mouth", "nape");
    }

    @Override
    public class_2960 getModelResource(FemaleTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/femaletitan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(FemaleTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/femaletitan.png");
    }

    @Override
    public class_2960 getAnimationResource(FemaleTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/femaletitan.animation.json");
    }
}
