// Stand-in for GeckoLib 4 software.bernie.geckolib.animatable.instance.AnimatableInstanceCache: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animatable.instance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

/** Holds one AnimatableManager per instance id (an entity's id), created on first use. */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new ConcurrentHashMap<>();
    /** Every trigger asked of this animatable, in order: {controller, animation, epoch millis}. */
    private final List<String[]> triggers = new ArrayList<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(animatable));
    }

    public synchronized void recordTrigger(String controller, String animation) {
        triggers.add(new String[] {controller, animation, String.valueOf(System.currentTimeMillis())});
    }

    public synchronized List<String[]> getTriggers() {
        return new ArrayList<>(triggers);
    }
}
