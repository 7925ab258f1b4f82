// Stand-in for Danny's Attack on Titan (daot) ColossalTitanModel: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the colossal titan: its geometry, texture and animation files and its bones. */
public class ColossalTitanModel extends GeoModel<ColossalTitanEntity> {
    public ColossalTitanModel() {
        super("body", "head", "chin", "jaw", "nape");
    }

    @Override
    public class_2960 getModelResource(ColossalTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/colossaltitan.geo.json");
    }

    @Override
    public class_2960 getTextureResource(ColossalTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/colossaltitan.png");
    }

    @Override
    public class_2960 getAnimationResource(ColossalTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/colossaltitan.animation.json");
    }
}
