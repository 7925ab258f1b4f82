/*
 * Plays mounted-titan theme music on the client and keeps it in step with what the local player is
 * riding. The tick handler set up by register reads the ridden entity each client tick. It maps
 * that entity to a titan type and starts, swaps, fades out or re-rolls a track. It also pushes a
 * muffle state into the playing instance. The instance ramps its own volume and high-frequency
 * gain every tick and attaches one shared OpenAL low-pass filter to its source. The static fields
 * current, currentTitanType, muffleFilter and efxSupported are shared by all of these steps.
 */
package com.miretro.client;

import com.miretro.MireTro;

import daot.ShifterTitan;

import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1101;
import net.minecraft.class_1144;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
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
     * Read at the start of every tick; while false the handler only resets currentTitanType and
     * returns, so a fading instance keeps ticking but no new track is started.
     */
    public static boolean isMusicEnabled = true;

    /**
     * Turning music off fades the track instead of cutting it; turning it back on restarts music
     * on the next tick, since the handler will have set the type to NONE.
     */
    public static void toggleMusic() {
        isMusicEnabled = !isMusicEnabled;
        if (!isMusicEnabled && current != null) {
            current.beginFadeOut();
        }
    }

    private static final float MAX_VOL = 1.0F;
    /**
     * Per-tick steps: fading in from 0.01 by 0.02 reaches MAX_VOL after 50 ticks, and fading out
     * from 1.0 by 0.008 takes 125 ticks.
     */
    private static final float FADE_IN_SPEED = 0.02F;
    private static final float FADE_OUT_SPEED = 0.008F;

    /**
     * Each titan type has two tracks, and startTrack picks one uniformly at random.
     */
    private static final List<class_3414> ARMORED_TRACKS = List.of(
            MireTro.ARMORED_THEME_1, MireTro.ARMORED_THEME_2
    );
    private static final List<class_3414> COLOSSAL_TRACKS = List.of(
            MireTro.COLOSSAL_THEME_1, MireTro.COLOSSAL_THEME_2
    );
    private static final List<class_3414> ATTACK_TRACKS = List.of(
            MireTro.ATTACK_THEME_1, MireTro.ATTACK_THEME_2
    );
    private static final List<class_3414> BEAST_TRACKS = List.of(
            MireTro.BEAST_THEME_1, MireTro.BEAST_THEME_2
    );
    private static final List<class_3414> FEMALE_TRACKS = List.of(
            MireTro.FEMALE_THEME_1, MireTro.FEMALE_THEME_2
    );
    private static final List<class_3414> JAW_TRACKS = List.of(
            MireTro.JAW_THEME_1, MireTro.JAW_THEME_2
    );
    private static final List<class_3414> WARHAMMER_TRACKS = List.of(
            MireTro.WARHAMMER_THEME_1, MireTro.WARHAMMER_THEME_2
    );

    private static final Random RANDOM = new Random();

    @Environment(EnvType.CLIENT)
    private enum TitanType { NONE, ARMORED, COLOSSAL, ATTACK, BEAST, FEMALE, JAW, WARHAMMER }

    /**
     * The single instance this manager controls; startTrack replaces it and only stopImmediate
     * clears it, so a fading-out instance stays referenced after the type becomes NONE.
     */
    private static TitanMusicInstance current = null;
    /**
     * Type whose music was last started, with NONE meaning none; it is compared each tick against
     * the detected type to choose a branch.
     */
    private static TitanType currentTitanType = TitanType.NONE;

    // Global OpenAL Filter Handles
    private static int muffleFilter = -1;
    /**
     * Becomes false for good once filter creation throws, and muffleFilter then stays -1 so
     * filtering is skipped from then on.
     */
    private static boolean efxSupported = true;

    /**
     * Must be called once; each call adds another tick listener.
     */
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!isMusicEnabled) {
                if (currentTitanType != TitanType.NONE) {
                    currentTitanType = TitanType.NONE;
                }
                return;
            }

            // With no player or no world, any track is cut at once rather than faded.
            if (client.field_1724 == null || client.field_1687 == null) {
                stopImmediate(client.method_1483());
                return;
            }

            // Sniff which Titan is currently active
            TitanType activeTitan = getActiveTitanType(client);
            boolean isPeeking = isPeeking(client);
            boolean isSleeping = isSleeping(client);
            boolean shouldMuffle = isPeeking || isSleeping;
            boolean isActive = activeTitan != TitanType.NONE;

            // Stopping first cuts a previous instance that may still be fading out, so two themes
            // never overlap.
            if (isActive && currentTitanType == TitanType.NONE) {
                currentTitanType = activeTitan;
                stopImmediate(client.method_1483());
                startTrack(client.method_1483(), activeTitan);
            } else if (!isActive && currentTitanType != TitanType.NONE) {
                // The instance is only told to fade; it keeps ticking down while current still
                // points at it.
                if (current != null) current.beginFadeOut();
                currentTitanType = TitanType.NONE;
            } else if (isActive && currentTitanType != activeTitan) {
                // Transition between titan types
                currentTitanType = activeTitan;
                stopImmediate(client.method_1483());
                startTrack(client.method_1483(), activeTitan);
            } else if (isActive && current != null && current.method_4793()) {
                // Same titan but track ended - pick a new random track immediately
                startTrack(client.method_1483(), activeTitan);
            }

            // Always notify the current instance of the muffle state
            if (current != null && !current.method_4793()) {
                // Only a track that has not finished receives the muffle state, so an ended
                // instance is left untouched.
                current.setMuffled(shouldMuffle);
            }
        });
    }

    /**
     * The hibernation state is looked up by the ridden entity's id in TitanHibernateClientTracker.
     */
    private static boolean isSleeping(class_310 client) {
        if (client.field_1724 == null) return false;
        class_1297 vehicle = client.field_1724.method_5854();
        if (vehicle != null) {
            return TitanHibernateClientTracker.isHibernating(vehicle.method_5628());
        }
        return false;
    }

    /**
     * Matches substrings of the lowercased fully qualified class name, package included, and the
     * first match wins; for example, a name containing both "attack" and "female" yields ATTACK.
     * The caller must have checked that the player field is non-null.
     */
    private static TitanType getActiveTitanType(class_310 client) {
        class_1297 vehicle = client.field_1724.method_5854();

        if (vehicle != null) {
            String name = vehicle.getClass().getName().toLowerCase();

            if (name.contains("armored")) return TitanType.ARMORED;
            if (name.contains("colossal")) return TitanType.COLOSSAL;
            if (name.contains("attack")) return TitanType.ATTACK;
            if (name.contains("beast")) return TitanType.BEAST;
            if (name.contains("female")) return TitanType.FEMALE;
            if (name.contains("ogre") || name.contains("jaw") || name.contains("testshifter")) return TitanType.JAW;
            if (name.contains("warhammer") || name.contains("hammer")) return TitanType.WARHAMMER;

            // A ShifterTitan with no matching name gets a chat message, but only when its name
            // differs from the last reported one, so it is not repeated every tick.
            if (vehicle instanceof ShifterTitan) {
                if (!name.equals(lastDebugName)) {
                    lastDebugName = name;
                    client.field_1724.method_7353(class_2561.method_43470("\u00a7c[DEBUG] Unrecognized Titan: " + name), false);
                }
            }
        }
        return TitanType.NONE;
    }
    private static String lastDebugName = "";

    /**
     * "NapeEntity" is matched case-sensitively on the class name; other ShifterTitan vehicles
     * count as peeking while dismounting.
     */
    private static boolean isPeeking(class_310 client) {
        class_1297 vehicle = client.field_1724.method_5854();
        if (vehicle != null) {
            String name = vehicle.getClass().getName();
            if (name.contains("NapeEntity")) return true;
            if (vehicle instanceof ShifterTitan shifter) {
                return shifter.isDismounting();
            }
        }
        return false;
    }

    /**
     * Overwrites current without stopping the old instance; callers stop it first, except after a
     * track has already ended.
     */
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

        // NONE maps to an empty list, so nothing starts and current is left as it was.
        if (tracks.isEmpty()) return;

        class_3414 event = tracks.get(RANDOM.nextInt(tracks.size()));
        current = new TitanMusicInstance(event);
        sm.method_4873(current);
    }

    private static void stopImmediate(class_1144 sm) {
        if (current != null) {
            sm.method_4870(current);
            current = null;
        }
    }

    /**
     * Created lazily on first use and shared by every instance; the method returns -1 when EFX is
     * unavailable.
     */
    private static int getOrCreateMuffleFilter() {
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

    @Environment(EnvType.CLIENT)
    private static class TitanMusicInstance extends class_1101 {

        private boolean fadingOut = false;
        private boolean isMuffled = false;

        /**
         * Starts at the same 0.01 as the initial volume set in the constructor, so the fade-in
         * begins without a jump.
         */
        private float baseVol = 0.01F;
        private float currentVolMult = 1.0F;
        /**
         * The current multipliers move toward their targets by LERP_SPEED per tick; for example,
         * unmuffling high-frequency gain from 0.3 to 1.0 takes 14 ticks.
         */
        private float targetVolMult = 1.0F;

        private float currentHfGain = 1.0F;
        private float targetHfGain = 1.0F;

        private static final float LERP_SPEED = 0.05F;

        TitanMusicInstance(class_3414 event) {
            super(event, class_3419.field_15256, class_5819.method_43047());
            this.field_5442 = 0.01F;
            this.field_5441 = 1.0F;
            this.field_5446 = false;
            this.field_18936 = true;
            this.field_5451 = 0;
        }

        public void setMuffled(boolean muffled) {
            this.isMuffled = muffled;
            if (muffled) {
                // When muffled, the final volume becomes baseVol × 0.9, which is 0.9 once fully
                // faded in.
                targetVolMult = 0.9F;
                targetHfGain = 0.3F; // Deep underwater muffle
            } else {
                targetVolMult = 1.0F;
                targetHfGain = 1.0F; // Clear audio
            }
        }

        /**
         * While fading out, the volume drops from whatever it currently is and the multipliers and
         * filter are no longer updated; from 0.9 this takes 113 ticks.
         */
        @Override
        public void method_16896() {
            if (fadingOut) {
                this.field_5442 = Math.max(0.0F, this.field_5442 - FADE_OUT_SPEED);
                // method_24876 is called once the volume reaches zero.
                if (this.field_5442 <= 0.0F) this.method_24876();
            } else {
                baseVol = Math.min(MAX_VOL, baseVol + FADE_IN_SPEED);

                if (currentVolMult < targetVolMult) {
                    currentVolMult = Math.min(targetVolMult, currentVolMult + LERP_SPEED);
                } else if (currentVolMult > targetVolMult) {
                    currentVolMult = Math.max(targetVolMult, currentVolMult - LERP_SPEED);
                }
                this.field_5442 = baseVol * currentVolMult;

                if (currentHfGain < targetHfGain) {
                    currentHfGain = Math.min(targetHfGain, currentHfGain + LERP_SPEED);
                } else if (currentHfGain > targetHfGain) {
                    currentHfGain = Math.max(targetHfGain, currentHfGain - LERP_SPEED);
                }

                // The filter is applied every tick, even when unmuffled, when the gain is 1.0.
                applyFilter();
            }
        }

        /**
         * Finds this instance's OpenAL source through the sound manager's fields; it returns
         * silently if any link is null or anything throws.
         */
        private void applyFilter() {
            if (!efxSupported) return;
            int filter = getOrCreateMuffleFilter();
            if (filter == -1) return;

            try {
                class_1144 sm = class_310.method_1551().method_1483();
                // Reach into the sound system to get the OpenAL source id of this instance
                if (sm.field_5590 != null && sm.field_5590.field_18950 != null) {
                    class_4235.class_4236 handle = sm.field_5590.field_18950.get(this);
                    if (handle != null && handle.field_18941 != null) {
                        int sourceId = handle.field_18941.field_18893;

                        // Modify filter gains
                        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAIN, 1.0F);
                        EXTEfx.alFilterf(filter, EXTEfx.AL_LOWPASS_GAINHF, currentHfGain);

                        // Attach filter to source
                        AL11.alSourcei(sourceId, EXTEfx.AL_DIRECT_FILTER, filter);
                    }
                }
            } catch (Exception ignored) {}
        }

        /**
         * There is no way back: setMuffled does not clear fadingOut.
         */
        void beginFadeOut() {
            this.fadingOut = true;
        }
    }
}
