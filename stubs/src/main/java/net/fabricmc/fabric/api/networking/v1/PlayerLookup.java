// Stand-in for Fabric API networking.v1 PlayerLookup: tracking(entity) = the server players whose entity tracker holds it.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Only tracking(entity) exists here; Fabric API's PlayerLookup also has all, world and around.
 */
public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        Objects.requireNonNull(entity, "Entity cannot be null");
        if (!(entity.method_37908() instanceof class_3218 world)) {
            throw new IllegalArgumentException("Only supported on server worlds!");
        }
        EntityTracking.update(world);
        return Collections.unmodifiableCollection(EntityTracking.trackers(entity));
    }
}
