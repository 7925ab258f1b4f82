/*
 * Tracks, per entity id, a wall-clock time until which that entity counts as talking, plus a set
 * of every id that has started talking.
 */
package com.miretro.client;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TitanTalkClientTracker {
    public static final Map<Integer, Long> TALKING_TITANS = new ConcurrentHashMap<>();
    public static final Set<Integer> WAS_TALKING = ConcurrentHashMap.newKeySet();

    /**
     * Calling again for the same id overwrites its expiry, and nothing here ever removes ids from
     * WAS_TALKING.
     */
    public static void startTalking(int entityId, int durationMs) {
        TALKING_TITANS.put(entityId, System.currentTimeMillis() + durationMs);
        WAS_TALKING.add(entityId);
    }

    /**
     * Expired entries are removed lazily, only when queried here.
     */
    public static boolean isTalking(int entityId) {
        Long expireTime = TALKING_TITANS.get(entityId);
        if (expireTime == null) return false;
        if (System.currentTimeMillis() >= expireTime) {
            TALKING_TITANS.remove(entityId);
            return false;
        }
        return true;
    }
}
