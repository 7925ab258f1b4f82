// Stand-in for the game's server entity trackers (ThreadedAnvilChunkStorage.EntityTracker) behind Fabric API PlayerLookup.tracking and EntityTrackingEvents.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * A server player tracks every entity of his world (other than himself) whose horizontal distance to him is within
 * the server's view distance (10 chunks = 160 blocks), as the game's entity trackers do. Trackers are brought up to
 * date at the end of every server tick and whenever they are asked for; START_TRACKING fires for each new pair.
 */
public final class EntityTracking {
    /**
     * Every entity uses 160 here, while the game caps each entity type at its own smaller tracking
     * range.
     */
    public static final double RANGE = 160.0;
    private static final Map<class_3218, Map<class_1297, Set<class_3222>>> WORLDS = new WeakHashMap<>();

    private EntityTracking() {
    }

    public static void update(class_3218 world) {
        if (world == null) {
            return;
        }
        List<class_1297[]> started = new ArrayList<>();
        synchronized (WORLDS) {
            Map<class_1297, Set<class_3222>> trackers = WORLDS.computeIfAbsent(world, w -> new IdentityHashMap<>());
            List<class_3222> players = new ArrayList<>(world.getPlayers());
            Set<class_1297> live = Collections.newSetFromMap(new IdentityHashMap<>());
            for (class_1297 entity : world.getEntities()) {
                if (entity.isRemoved()) {
                    continue;
                }
                live.add(entity);
                Set<class_3222> tracking = trackers.computeIfAbsent(entity, e -> new LinkedHashSet<>());
                tracking.retainAll(players);
                for (class_3222 player : players) {
                    if (player != entity && !player.isRemoved() && inRange(player, entity)) {
                        if (tracking.add(player)) {
                            started.add(new class_1297[] {entity, player});
                        }
                    } else {
                        // Dropping a tracker fires nothing here, while Fabric fires STOP_TRACKING
                        // in the game.
                        tracking.remove(player);
                    }
                }
            }
            trackers.keySet().retainAll(live);
        }
        for (class_1297[] pair : started) {
            EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(pair[0], (class_3222) pair[1]);
        }
    }

    /** The players tracking the entity as of the last update (empty for an entity not in a server world). */
    public static Set<class_3222> trackers(class_1297 entity) {
        synchronized (WORLDS) {
            if (entity.method_37908() instanceof class_3218 world) {
                Map<class_1297, Set<class_3222>> trackers = WORLDS.get(world);
                Set<class_3222> tracking = trackers == null ? null : trackers.get(entity);
                if (tracking != null) {
                    return new LinkedHashSet<>(tracking);
                }
            }
            return new LinkedHashSet<>();
        }
    }

    private static boolean inRange(class_1297 player, class_1297 entity) {
        double dx = player.method_23317() - entity.method_23317();
        double dz = player.method_23321() - entity.method_23321();
        return dx * dx + dz * dz <= RANGE * RANGE;
    }
}
