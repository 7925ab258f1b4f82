package com.miretro.client;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class TitanTalkClientTracker {
	public static final Map<Integer, Long> TALK_START_TIMES = new ConcurrentHashMap<>();
	public static final Map<Integer, Long> TALK_END_TIMES = new ConcurrentHashMap<>();
	public static final Set<Integer> WAS_TALKING = ConcurrentHashMap.newKeySet();

	/**
	 * Registers a running talking state for the specific titan entity.
	 *
	 * @param entityId   ID of the titan entity
	 * @param durationMs Duration of the talking state in milliseconds
	 */
	public static void startTalking(int entityId, int durationMs) {
		long now = System.currentTimeMillis();
		TALK_START_TIMES.put(entityId, now);
		// A zero or negative duration makes isTalking false on its next call.
		TALK_END_TIMES.put(entityId, now + durationMs);
		WAS_TALKING.add(entityId);
	}

	/**
	 * Checks if a specific titan entity is currently talking.
	 *
	 * @param entityId ID of the titan entity
	 * @return true if talking duration has not expired
	 */
	public static boolean isTalking(int entityId) {
		Long expireTime = TALK_END_TIMES.get(entityId);
		if (expireTime == null) {
			return false;
		}
		if (System.currentTimeMillis() >= expireTime) {
			// WAS_TALKING keeps the id after expiry; only the timing entries are dropped here,
			// lazily on read.
			TALK_END_TIMES.remove(entityId);
			TALK_START_TIMES.remove(entityId);
			return false;
		}
		return true;
	}
}
