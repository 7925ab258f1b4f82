// Stand-in for GeckoLib 4 software.bernie.geckolib.animatable.GeoEntity: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animatable;

import net.minecraft.class_1297;

public interface GeoEntity extends GeoAnimatable {
    /**
     * Starts a triggerable animation on the named controller (null: every controller holding it).
     * On the client it runs at once; on the server it is recorded so the client copy of the entity
     * plays it (GeckoLib sends a packet to the tracking clients; here the entity's client sync carries it).
     */
    default void triggerAnim(String controllerName, String animName) {
        class_1297 self = (class_1297) this;
        getAnimatableInstanceCache().recordTrigger(controllerName, animName);
        if (self.method_37908() == null || self.method_37908().method_8608())
            getAnimatableInstanceCache().getManagerForId(self.method_5628()).tryTriggerAnimation(controllerName, animName);
    }
}
