// Stand-in for Danny's Attack on Titan (daot) ServerHookTracker: a small working replacement written from the mod's calls.
package daot;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Server record of ODM hooks; a player leaving a titan gets a few seconds without fall damage. */
public final class ServerHookTracker {
    public static final long FALL_IMMUNITY_MS = 5000L;
    private static final Map<UUID, Long> FALL_IMMUNE_UNTIL = new ConcurrentHashMap<>();

    private ServerHookTracker() {}

    public static void grantDismountFallImmunity(UUID player) {
        FALL_IMMUNE_UNTIL.put(player, System.currentTimeMillis() + FALL_IMMUNITY_MS);
    }

}
