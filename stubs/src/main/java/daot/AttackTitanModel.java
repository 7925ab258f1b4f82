// Stand-in for Danny's Attack on Titan (daot) AttackTitanModel: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_2960;

import software.bernie.geckolib.model.GeoModel;

/** GeckoLib model of the attack titan: its geometry, texture and animation files and its bones. */
public class AttackTitanModel extends GeoModel<AttackTitanEntity> {
    public AttackTitanModel() {
        super("body", "head", "mouth", "jaw", "nape");
    }

    @Override
    public class_2960 getModelResource(AttackTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "geo/attacktitan2.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AttackTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, animatable.getDisplayedHardeningMode() >= 1
                ? "textures/entity/attacktitan2_hardened_hands.png" : "textures/entity/attacktitan2.png");
    }

    @Override
    public class_2960 getAnimationResource(AttackTitanEntity animatable) {
        return class_2960.method_60655(DannysAot.MOD_ID, "animations/attacktitan2.animation.json");
    }
}
