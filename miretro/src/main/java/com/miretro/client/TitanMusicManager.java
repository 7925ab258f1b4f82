/*
 * Plays randomly chosen theme music on the client while the entity returned by the local player's
 * method_5854 is one of several titan classes. The tick handler set up by register() compares the
 * detected titan type with currentTitanType each tick to start, switch, requeue or fade out a
 * track, then sets muffling while peeking or hibernating. Only one TitanMusicInstance is held in
 * current at a time: stopImmediate clears it and startTrack replaces it. Each instance ramps its
 * own volume per tick and feeds its high-frequency gain into one shared, lazily created OpenAL
 * low-pass filter.
 */
package com.miretro.client;

import com.miretro.MireTro;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.OgreShifterTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TripleTTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1101;
import net.minecraft.class_1144;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_4235;
import net.minecraft.class_5819;

import org.lwjgl.openal.AL11;
import org.lwjgl.openal.EXTEfx;

@Environment(EnvType.CLIENT)
public class TitanMusicManager {

	/**
	 * Read at the start of every client tick; toggleMusic is the only method here that flips it.
	 */
	public static boolean isMusicEnabled = true;

	// ── Volume Tuning ────────────────────────────────────────────────────────
	/** Maximum music volume [0.0 – 1.0] */
	private static final float MAX_VOL = 1.0F;

	/**
	 * How fast music fades IN when a titan starts playing.
	 * Higher value = faster fade-in.
	 */
	private static final float FADE_IN_SPEED = 0.02F;

	/**
	 * How fast music fades OUT when the titan disappears.
	 * Increase this to make it fade even faster.
	 */
	private static final float FADE_OUT_SPEED = 0.008F;

	// ── Volume Tuning End ────────────────────────────────────────────────────

	public static void toggleMusic() {
		isMusicEnabled = !isMusicEnabled;
		// Disabling only starts a fade and keeps current, so the track dies out on its own instead
		// of cutting off.
		if (!isMusicEnabled && current != null) {
			current.beginFadeOut();
		}
	}

	// ── Track Pools ──────────────────────────────────────────────────────────

	private static final List<class_3414> ARMORED_TRACKS = List.of(
			MireTro.ARMORED_THEME_1,
			MireTro.ARMORED_THEME_2);

	/**
	 * Each pool holds two sound events, and startTrack draws from the pool matching the detected
	 * type.
	 */
	private static final List<class_3414> COLOSSAL_TRACKS = List.of(
			MireTro.COLOSSAL_THEME_1,
			MireTro.COLOSSAL_THEME_2);

	private static final List<class_3414> ATTACK_TRACKS = List.of(
			MireTro.ATTACK_THEME_1,
			MireTro.ATTACK_THEME_2);

	private static final List<class_3414> BEAST_TRACKS = List.of(
			MireTro.BEAST_THEME_1,
			MireTro.BEAST_THEME_2);

	private static final List<class_3414> FEMALE_TRACKS = List.of(
			MireTro.FEMALE_THEME_1,
			MireTro.FEMALE_THEME_2);

	private static final List<class_3414> JAW_TRACKS = List.of(
			MireTro.JAW_THEME_1,
			MireTro.JAW_THEME_2);

	private static final List<class_3414> WARHAMMER_TRACKS = List.of(
			MireTro.WARHAMMER_THEME_1,
			MireTro.WARHAMMER_THEME_2);

	private static final Random RANDOM = new Random();

	private enum TitanType {
		NONE, ARMORED, COLOSSAL, ATTACK, BEAST, FEMALE, JAW, WARHAMMER
	}

	// ── State ────────────────────────────────────────────────────────────────
	private static TitanMusicInstance current = null;
	/**
	 * NONE means no music has been started for the present titan, which makes the next active tick
	 * start a fresh track.
	 */
	private static TitanType currentTitanType = TitanType.NONE;

	/**
	 * -1 marks the filter as not yet created; efxSupported turns false for good after one failed
	 * creation, so creation is never retried.
	 */
	private static int muffleFilter = -1;
	private static boolean efxSupported = true;

	public static void register() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// ── Feature Switch ──
			if (!isMusicEnabled) {
				// If disabled, reset state so music can start when re-enabled
				if (currentTitanType != TitanType.NONE) {
					// Resetting here means that after re-enabling, the first branch below runs and
					// stopImmediate kills the faded instance before a new track starts.
					currentTitanType = TitanType.NONE;
				}
				return;
			}

			if (client.field_1724 == null || client.field_1687 == null) {
				// With no player or world there is nothing to fade for, so music stops at once.
				stopImmediate(client.method_1483());
				currentTitanType = TitanType.NONE;
				return;
			}

			TitanType activeTitan = getActiveTitanType(client);
			boolean isPeeking = isPeeking(client);
			boolean isSleeping = isSleeping(client);
			boolean shouldMuffle = isPeeking || isSleeping;

			boolean isActive = activeTitan != TitanType.NONE;

			// The branches are checked in order, so the final requeue branch is reached only when
			// the same titan type is still active.
			if (isActive && currentTitanType == TitanType.NONE) {
				// Titan just appeared → start new track silently
				currentTitanType = activeTitan;
				// Stopping first keeps a fading-out track from overlapping the new one.
				stopImmediate(client.method_1483());
				startTrack(client.method_1483(), activeTitan);

			} else if (!isActive && currentTitanType != TitanType.NONE) {
				// Titan disappeared → smooth fade-out
				if (current != null)
					current.beginFadeOut();
				currentTitanType = TitanType.NONE;

			} else if (isActive && currentTitanType != activeTitan) {
				// Switched between titan types
				currentTitanType = activeTitan;
				stopImmediate(client.method_1483());
				startTrack(client.method_1483(), activeTitan);

			} else if (isActive && current != null && current.method_4793()) {
				// Current track ended naturally → queue a new one
				startTrack(client.method_1483(), activeTitan);
			}

			// Update muffle state on active music
			if (current != null && !current.method_4793()) {
				// Skipped for a finished instance, so muffling only ever targets the track that is
				// still playing.
				current.setMuffled(shouldMuffle);
			}
		});
	}

	// ── Helpers ──────────────────────────────────────────────────────────────

	private static boolean isSleeping(class_310 client) {
		if (client.field_1724 == null)
			return false;
		class_1297 entity = client.field_1724.method_5854();
		if (entity != null) {
			// Hibernation is looked up by the ID of the entity returned by method_5854, not by the
			// player's own ID.
			return TitanHibernateClientTracker.isHibernating(entity.method_5628());
		}
		return false;
	}

	private static TitanType getActiveTitanType(class_310 client) {
		// Relies on field_1724 being non-null, which the tick handler checks before calling this.
		class_1297 entity = client.field_1724.method_5854();
		if (entity != null) {
			if (entity instanceof ArmoredTitanEntity) {
				return TitanType.ARMORED;
			}
			if (entity instanceof ColossalTitanEntity) {
				return TitanType.COLOSSAL;
			}
			if (entity instanceof AttackTitanEntity) {
				// These three classes count as JAW only when they also pass the AttackTitanEntity
				// test; otherwise the checks below decide their type.
				if (entity instanceof TestShifterTitanEntity
						|| entity instanceof TripleTTitanEntity
						|| entity instanceof OgreShifterTitanEntity) {
					return TitanType.JAW;
				}
				return TitanType.ATTACK;
			}
			if (entity instanceof BeastTitanEntity) {
				return TitanType.BEAST;
			}
			if (entity instanceof FemaleTitanEntity) {
				return TitanType.FEMALE;
			}
			if (entity instanceof WarhammerTitanEntity) {
				return TitanType.WARHAMMER;
			}
		}
		return TitanType.NONE;
	}

	private static boolean isPeeking(class_310 client) {
		class_1297 entity = client.field_1724.method_5854();
		if (entity != null) {
			if (entity instanceof ShifterTitan shifter) {
				return shifter.isDismounting();
			}
			// Any entity whose simple class name contains "NapeEntity" also counts as peeking,
			// even if it is not a ShifterTitan.
			if (entity.getClass().getSimpleName().contains("NapeEntity")) {
				return true;
			}
		}
		return false;
	}

	private static void startTrack(class_1144 sm, TitanType type) {
		List<class_3414> tracks = switch (type) {
			case ARMORED -> ARMORED_TRACKS;
			case COLOSSAL -> COLOSSAL_TRACKS;
			case ATTACK -> ATTACK_TRACKS;
			case BEAST -> BEAST_TRACKS;
			case FEMALE -> FEMALE_TRACKS;
			case JAW -> JAW_TRACKS;
			case WARHAMMER -> WARHAMMER_TRACKS;
			default -> List.of();
		};

		if (tracks.isEmpty())
			return;

		// With two tracks per pool, nextInt(2) can pick the track that just ended, so a requeue
		// repeats it about half the time.
		class_3414 event = tracks.get(RANDOM.nextInt(tracks.size()));
		// current is set before playback, so the tick handler and toggleMusic always see the
		// newest instance.
		current = new TitanMusicInstance(event);
		sm.method_4873(current);
	}

	/** Kills music immediately — used when there is no player/level or a new track starts. */
	private static void stopImmediate(class_1144 sm) {
		if (current != null) {
			sm.method_4870(current);
			current = null;
		}
	}

	/** Creates or retrieves a low-pass filter for muffling effect via EFX. */
	private static int getOrCreateMuffleFilter() {
		// The filter is created once and shared by every instance; a thrown exception leaves
		// muffleFilter at -1.
		if (muffleFilter == -1 && efxSupported) {
			try {
				muffleFilter = EXTEfx.alGenFilters();
				EXTEfx.alFilteri(muffleFilter, EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
			} catch (Exception e) {
				efxSupported = false;
				System.out.println("EFX Not supported or error generating filter: " + e.getMessage());
			}
		}
		return muffleFilter;
	}

	// ── SoundInstance ────────────────────────────────────────────────────────

	@Environment(EnvType.CLIENT)
	private static class TitanMusicInstance extends class_1101 {

		private boolean fadingOut = false;
		private boolean isMuffled = false;

		private float baseVol = 0.01F;
		private float currentVolMult = 1.0F;
		private float targetVolMult = 1.0F;

		private float currentHfGain = 1.0F;
		private float targetHfGain = 1.0F;

		/** Per-tick step used to move volume multiplier and HF gain toward their targets */
		private static final float LERP_SPEED = 0.05F;

		TitanMusicInstance(class_3414 event) {
			super(event, class_3419.field_15256, class_5819.method_43047());
			// field_5442 serves as the volume, which method_16896 recomputes on every call.
			this.field_5442 = 0.01F; // Start almost silent
			this.field_5441 = 1.0F;
			this.field_5446 = false;
			this.field_18936 = true;
			this.field_5451 = 0;
		}

		public void setMuffled(boolean muffled) {
			this.isMuffled = muffled;
			if (muffled) {
				this.targetVolMult = 0.9F; // 90%
				this.targetHfGain = 0.3F; // Noticeable muffled sound
			} else {
				this.targetVolMult = 1.0F; // Full volume
				this.targetHfGain = 1.0F; // Full high frequencies
			}
		}

		@Override
		public void method_16896() {
			if (fadingOut) {
				// Starting from full volume, a step of 0.008 reaches zero after 125 calls, and
				// then method_24876 is called.
				this.field_5442 = Math.max(0.0F, this.field_5442 - FADE_OUT_SPEED);
				if (this.field_5442 <= 0.0F) {
					this.method_24876();
				}
			} else {
				// Fade-in logic
				baseVol = Math.min(MAX_VOL, baseVol + FADE_IN_SPEED);

				// Smoothly lerp current volume multiplier and HF gain toward target
				if (currentVolMult < targetVolMult) {
					// Muffling moves the multiplier from 1.0 to 0.9 in 2 steps of 0.05, while the
					// HF gain takes 14 steps to go from 1.0 to 0.3.
					currentVolMult = Math.min(targetVolMult, currentVolMult + LERP_SPEED);
				} else if (currentVolMult > targetVolMult) {
					currentVolMult = Math.max(targetVolMult, currentVolMult - LERP_SPEED);
				}

				// The final volume is the product of both parts, for example a baseVol of 0.5
				// while muffled gives 0.5 × 0.9 = 0.45.
				this.field_5442 = baseVol * currentVolMult;

				if (currentHfGain < targetHfGain) {
					currentHfGain = Math.min(targetHfGain, currentHfGain + LERP_SPEED);
				} else if (currentHfGain > targetHfGain) {
					currentHfGain = Math.max(targetHfGain, currentHfGain - LERP_SPEED);
				}

				applyFilter();
			}
		}

		private float lastAppliedHfGain = -1.0F;

		private void applyFilter() {
			if (!efxSupported)
				return;

			// lastAppliedHfGain starts at -1, so the first call always applies the filter, and
			// later calls skip changes smaller than 0.001.
			if (Math.abs(currentHfGain - lastAppliedHfGain) < 0.001F) {
				return; // No audible gain change — skip OpenAL call
			}

			int filter = getOrCreateMuffleFilter();
			if (filter == -1)
				return;

			try {
				class_1144 sm = class_310.method_1551().method_1483();
				// If the channel handle for this instance is not found yet, nothing is applied and
				// lastAppliedHfGain stays unchanged, so the next tick tries again.
				if (sm.field_5590 != null && sm.field_5590.field_18950 != null) {
					class_4235.class_4236 handle = sm.field_5590.field_18950
							.get(this);
					if (handle != null && handle.field_18941 != null) {
						// Get the OpenAL Source ID
						int sourceId = handle.field_18941.field_18893;

						// Set filter parameters
						EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, 1.0F);
						// The filter is shared, so its parameters are rewritten from this
						// instance's gain just before it is attached to this source.
						EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, currentHfGain);

						// Attach filter to source
						AL11.alSourcei(sourceId, EXTEfx.AL_DIRECT_FILTER, filter);
						lastAppliedHfGain = currentHfGain;
					}
				}
			} catch (Exception e) {
				// Skip filter if OpenAL context is not available or source is destroyed
			}
		}

		/**
		 * fadingOut is never cleared, and from then on method_16896 no longer updates the filter
		 * or the muffle targets.
		 */
		void beginFadeOut() {
			this.fadingOut = true;
		}
	}
}
