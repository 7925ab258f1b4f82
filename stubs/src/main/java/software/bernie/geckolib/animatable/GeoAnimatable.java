// Stand-in for GeckoLib 4 software.bernie.geckolib.animatable.GeoAnimatable: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** Animation clock in ticks: wall time at 20 ticks a second, as the game's ticks run. */
    default double getTick(Object object) {
        return System.nanoTime() / 50_000_000.0;
    }
}
