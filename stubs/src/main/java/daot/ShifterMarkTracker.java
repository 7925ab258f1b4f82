// Stand-in for Danny's Attack on Titan (daot) ShifterMarkTracker: a small working replacement written from the mod's calls.
package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1657;

/** Marks which titan a shifter fully left (his husk); cleared when he shifts again. */
public final class ShifterMarkTracker {
    private static final Map<UUID, Integer> FULLY_DISMOUNTED = new ConcurrentHashMap<>();

    private ShifterMarkTracker() {}

    public static void markFullyDismounted(class_1657 player, class_1297 titan) {
        FULLY_DISMOUNTED.put(player.method_5667(), titan.method_5628());
    }


    public static void clear(UUID player) {
        FULLY_DISMOUNTED.remove(player);
    }
}
