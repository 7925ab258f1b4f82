/*
 * Keeps client-side hibernation state per entity id and turns its timestamps into eased 0-to-1
 * factors for titan tilt and rider blindness. `setHibernating` is the only writer of the sleep and
 * wake times. `getBlindnessFactor` also records peek and retreat start times when a shifter starts
 * or stops dismounting, so those fades are timed from the first call that notices the change. The
 * class also holds the hibernate cooldown's expiry and a single fading on-screen message.
 */
package com.miretro.client;

import daot.ShifterTitan;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class TitanHibernateClientTracker {
	
	/**
	 * Membership in this set is the hibernation flag; the maps hold millisecond start times keyed
	 * by the same entity ids.
	 */
	public static final Set<Integer> HIBERNATING_TITANS = ConcurrentHashMap.newKeySet();
	public static final Map<Integer, Long> SLEEP_START_TIMES = new ConcurrentHashMap<>();
	public static final Map<Integer, Long> WAKE_START_TIMES = new ConcurrentHashMap<>();
	public static final Map<Integer, Long> NAPE_PEEK_START_TIMES = new ConcurrentHashMap<>();
	public static final Map<Integer, Long> NAPE_RETREAT_START_TIMES = new ConcurrentHashMap<>();
	/**
	 * Holds the dismount state seen on the previous blindness query, so a change can be detected.
	 */
	public static final Set<Integer> WAS_PEEKING_TITANS = ConcurrentHashMap.newKeySet();
	
	public static final long SLEEP_ENTER_DURATION_MS = 1250L; 
	public static final long SLEEP_WAKE_DURATION_MS = 300L;
    public static final long NAPE_TRANSITION_MS = 400L; 
	
	/**
	 * Absolute wall-clock time in milliseconds; any time at or before now means no cooldown.
	 */
	public static long clientCooldownExpireTime = 0;
	
	/**
	 * Null means no message is shown; rendering clears it once its 2500 ms have passed.
	 */
	public static String activeHibernateMessage = null;
	public static int activeHibernateColor = 0xFFAA00;
	public static long messageStartTime = 0;
	public static final long MESSAGE_DURATION_MS = 2500;
	
	public static void showHibernateMessage(String text, int color) {
		activeHibernateMessage = text;
		activeHibernateColor = color;
		messageStartTime = System.currentTimeMillis();
	}
	
	public static void setClientCooldown(long durationMs) {
		clientCooldownExpireTime = System.currentTimeMillis() + durationMs;
	}
	
	public static long getClientRemainingCooldownSec() {
		long now = System.currentTimeMillis();
		if (now < clientCooldownExpireTime) {
			// Rounds up, e.g. 1200 ms left gives 2 s and exactly 1000 ms gives 1 s, so the result
			// reaches 0 only once expired.
			return (long) Math.ceil((clientCooldownExpireTime - now) / 1000.0);
		}
		return 0;
	}

	/**
	 * Entering sleep clears all wake and nape timers. Leaving starts a wake fade only if the id
	 * really was hibernating, so the resets sent on vehicle change do not play a wake animation.
	 */
	public static void setHibernating(int entityId, boolean hibernating) {
		long now = System.currentTimeMillis();
		if (hibernating) {
			HIBERNATING_TITANS.add(entityId);
			SLEEP_START_TIMES.put(entityId, now);
			WAKE_START_TIMES.remove(entityId);
			NAPE_PEEK_START_TIMES.remove(entityId);
			NAPE_RETREAT_START_TIMES.remove(entityId);
			WAS_PEEKING_TITANS.remove(entityId);
		} else {
			if (HIBERNATING_TITANS.remove(entityId)) {
				WAKE_START_TIMES.put(entityId, now);
			}
			SLEEP_START_TIMES.remove(entityId);
			NAPE_PEEK_START_TIMES.remove(entityId);
			NAPE_RETREAT_START_TIMES.remove(entityId);
			WAS_PEEKING_TITANS.remove(entityId);
		}
	}

	public static boolean isHibernating(int entityId) {
		return HIBERNATING_TITANS.contains(entityId);
	}
	
	/**
	 * 0 means upright and 1 means fully asleep. Sleep eases in over 1250 ms: at 625 ms, progress
	 * 0.5 gives 0.5*(1 - cos(π/2)) = 0.5. Waking eases back to 0 over 300 ms.
	 */
	public static float getSmoothTiltFactor(int entityId) {
		long now = System.currentTimeMillis();
		if (HIBERNATING_TITANS.contains(entityId)) {
			Long start = SLEEP_START_TIMES.get(entityId);
			// With no start time, a hibernating id counts as fully asleep.
			if (start == null) return 1.0f;
			long elapsed = now - start;
			if (elapsed >= SLEEP_ENTER_DURATION_MS) return 1.0f; 
			// Always use cosine eased 0 to 1 transition going to sleep
			float progress = (float) elapsed / (float) SLEEP_ENTER_DURATION_MS;
			return 0.5f * (1.0f - (float) Math.cos(progress * Math.PI));
		} else {
			Long wakeStart = WAKE_START_TIMES.get(entityId);
			if (wakeStart != null) {
				long elapsed = now - wakeStart;
				if (elapsed >= SLEEP_WAKE_DURATION_MS) {
					// The finished wake entry is removed so later calls go straight to 0.
					WAKE_START_TIMES.remove(entityId);
					return 0.0f;
				}
				// Always use cosine eased 1 to 0 transition waking up
				float progress = (float) elapsed / (float) SLEEP_WAKE_DURATION_MS;
				return 1.0f - 0.5f * (1.0f - (float) Math.cos(progress * Math.PI));
			}
		}
		return 0.0f;
	}
	
	/**
	 * 1 means the rider sees nothing. While hibernating, dismounting fades the view open over 400
	 * ms and stopping fades it shut again. Otherwise it uses the sleep or wake curve.
	 */
	public static float getBlindnessFactor(class_1297 vehicle) {
		if (vehicle == null) return 0.0f;
		int id = vehicle.method_5628();
		long now = System.currentTimeMillis();
		
		// Not hibernating: fade the eyes open after waking
		if (!HIBERNATING_TITANS.contains(id)) {
			Long wakeStart = WAKE_START_TIMES.get(id);
			if (wakeStart != null) {
				long elapsed = now - wakeStart;
				if (elapsed >= SLEEP_WAKE_DURATION_MS) {
					return 0.0f;
				}
				float progress = (float) elapsed / (float) SLEEP_WAKE_DURATION_MS;
				return 1.0f - 0.5f * (1.0f - (float) Math.cos(progress * Math.PI));
			}
			return 0.0f;
		}
		
		// A dismounting shifter counts as peeking out of the nape
		boolean isPeeking = false;
		if (vehicle instanceof ShifterTitan shifter) {
			isPeeking = shifter.isDismounting();
		}
		
		boolean wasPeeking = WAS_PEEKING_TITANS.contains(id);
		
		// Start times are only reset on a change of dismount state, so calling this every frame
		// does not restart the fade.
		if (isPeeking != wasPeeking) {
			if (isPeeking) {
				WAS_PEEKING_TITANS.add(id);
				NAPE_PEEK_START_TIMES.put(id, now);
				NAPE_RETREAT_START_TIMES.remove(id);
			} else {
				WAS_PEEKING_TITANS.remove(id);
				NAPE_RETREAT_START_TIMES.put(id, now);
				NAPE_PEEK_START_TIMES.remove(id);
			}
		}

		if (isPeeking) {
			Long peekStart = NAPE_PEEK_START_TIMES.get(id);
			if (peekStart == null) return 0.0f; 
			long elapsed = now - peekStart;
			// Peek duration is 400ms
			if (elapsed >= NAPE_TRANSITION_MS) return 0.0f; 
			float progress = (float) elapsed / (float) NAPE_TRANSITION_MS;
			// Falls from 1 to 0 over 400 ms; at 200 ms, 1 - 0.5*(1 - cos(π/2)) = 0.5.
			return 1.0f - 0.5f * (1.0f - (float) Math.cos(progress * Math.PI));
		} else {
			Long retreatStart = NAPE_RETREAT_START_TIMES.get(id);
			if (retreatStart != null) {
				long elapsed = now - retreatStart;
				// Retreat takes 400ms, then blindness is full again
				if (elapsed >= NAPE_TRANSITION_MS) {
					NAPE_RETREAT_START_TIMES.remove(id);
					// Once retreat finishes, its entry is removed and blindness is full.
					return 1.0f;
				}
				float progress = (float) elapsed / (float) NAPE_TRANSITION_MS;
				// Cosine eased 0 to 1 back into blindness
				return 0.5f * (1.0f - (float) Math.cos(progress * Math.PI));
			}
		}
		
		// Otherwise fall back to the sleep/wake transition
		return getSmoothTiltFactor(id);
	}
	
	/**
	 * True only while hibernating and not dismounting, and only once blindness exceeds 0.4, so
	 * entities reappear early in the wake and peek fades.
	 */
	public static boolean shouldHideSurroundingEntities(class_1297 vehicle) {
		if (vehicle == null) return false;
		int id = vehicle.method_5628();
		if (!isHibernating(id)) return false;
		
		if (vehicle instanceof ShifterTitan shifter) {
			if (shifter.isDismounting()) {
				return false;
			}
		}
		
		return getBlindnessFactor(vehicle) > 0.4f;
	}

	public static void renderHibernateNotification(class_332 context) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null) return;
		class_1297 vehicle = mc.field_1724.method_5854();
		if (!(vehicle instanceof ShifterTitan)) return;
		// The message stays set while the player is not riding a shifter; it shows again on return
		// if its time has not run out.
		if (activeHibernateMessage == null) return;

		long elapsed = System.currentTimeMillis() - messageStartTime;
		if (elapsed >= MESSAGE_DURATION_MS) {
			activeHibernateMessage = null;
			return;
		}

		// Fade in and out
		float alpha = 1.0f;
		if (elapsed < 150) {
			// Fades in over the first 150 ms and out over the last 300 ms. At 75 ms alpha is 0.5;
			// at 2350 ms it is (2500-2350)/300 = 0.5.
			alpha = elapsed / 150.0f; // Fade in
		} else if (elapsed > MESSAGE_DURATION_MS - 300) {
			alpha = (MESSAGE_DURATION_MS - elapsed) / 300.0f; // Fade out
		}
		
		int alphaBits = (int)(alpha * 255.0f);
		// At 0 ms the alpha rounds to 0, and nothing is drawn.
		if (alphaBits <= 0) return;
		// Alpha goes into the top byte, and the stored color's own alpha is masked off.
		int color = (alphaBits << 24) | (activeHibernateColor & 0x00FFFFFF);

		int screenWidth = context.method_51421();
		int screenHeight = context.method_51443();
		int centerX = screenWidth / 2;
		// Drawn at the horizontal center, 64 pixels above the bottom edge.
		int y = screenHeight - 64;

		
		context.method_25300(mc.field_1772, activeHibernateMessage, centerX, y, color);
		
	}
	
}
