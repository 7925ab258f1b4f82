// Stand-in for Danny's Attack on Titan (daot) ArmoredTitanModel: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the armored titan: its geometry, texture and animation files and its bones. */
public class ArmoredTitanModel extends GeoModel<ArmoredTitanEntity> {
    public ArmoredTitanModel() {
        super("body", "head", "jaw", "nape");
    }

    @Override
    public class_2960 getModelResource(ArmoredTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/armoredtitan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ArmoredTitanEntity animatable) {
        String variant = animatable.isLegsShattered() && animatable.isNapeShattered() ? "_bothshatter"
                : animatable.isLegsShattered() ? "_legshatter" : animatable.isNapeShattered() ? "_napeshatter" : "";
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/armoredtitan" + variant + ".png");
    }

    @Override
    public class_2960 getAnimationResource(ArmoredTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/armoredtitan.animation.json");
    }
}
