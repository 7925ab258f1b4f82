// Stand-in for GeckoLib 4 software.bernie.geckolib.model.GeoModel: a small working replacement written from the mod's calls.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * A model: its resources per animatable and its bones. The bone names are given by the subclass
 * (the geometry files are art that is not here). handleAnimations runs every controller of the
 * instance for a frame, then setCustomAnimations.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final BakedGeoModel bakedModel;

    protected GeoModel(String... boneNames) {
        List<GeoBone> bones = new ArrayList<>();
        for (String n : boneNames) bones.add(new GeoBone(null, n));
        this.bakedModel = new BakedGeoModel(bones);
    }

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    /**
     * The location is ignored in this stub: every call gives the one bone tree built from the
     * constructor's names, unlike GeckoLib, which looks up the model baked from that file.
     */
    public BakedGeoModel getBakedModel(class_2960 location) {
        return bakedModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return bakedModel.getBone(name);
    }

    /** Called after the controllers ran each frame; models change bones here. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double tick = animatable.getTick(animatable);
        animationState.animationTick = tick;
        Map<String, Double> lengths = GeckoLibCache.getAnimationLengths(getAnimationResource(animatable));
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(animationState, tick, lengths::get);
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
