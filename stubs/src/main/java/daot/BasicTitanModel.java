// Stand-in for Danny's Attack on Titan (daot) models of the other titans (beast, warhammer, jaw, ...): a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of a titan kind named by its file name, with the given bones. */
public class BasicTitanModel<T extends TitanEntity> extends GeoModel<T> {
    private final String name;

    public BasicTitanModel(String name, String... bones) {
        super(bones);
        this.name = name;
    }

    @Override
    public class_2960 getModelResource(T animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/" + name + ".geo.json");
    }

    @Override
    public class_2960 getTextureResource(T animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "textures/entity/" + name + ".png");
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/" + name + ".animation.json");
    }
}
