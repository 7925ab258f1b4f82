// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.SoundSystem (intermediary class_1140): real OpenAL sources, no audio data.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.ALCCapabilities;
import org.lwjgl.openal.EXTEfx;

/**
 * Sources get no audio data here: each one is given placeholderTicks as its length, while the game
 * plays and streams the sound file's real audio.
 */
public class class_1140 {
    /** Placeholder length of every sound (there is no audio data): 2 minutes. */
    public static int placeholderTicks = 20 * 120;

    private static boolean openAlTried, openAlReady;
    private static long device, context;

    public final Map<class_1113, class_4235.class_4236> field_18950 = new LinkedHashMap<>();
    private final List<class_1117> tickingSounds = new ArrayList<>();
    private final class_4235 channel = new class_4235();

    public class_1140() { openOpenAl(); }

    /** Opens OpenAL once per JVM on the default device (OpenAL Soft's null output with ALSOFT_DRIVERS=null). */
    public static synchronized void openOpenAl() {
        if (openAlTried) return;
        openAlTried = true;
        try {
            device = ALC10.alcOpenDevice((ByteBuffer) null);
            if (device == 0L) { System.err.println("[SoundSystem] WARN: OpenAL could not open a device; sounds get no sources"); return; }
            context = ALC10.alcCreateContext(device, (IntBuffer) null);
            if (context == 0L || !ALC10.alcMakeContextCurrent(context)) { System.err.println("[SoundSystem] WARN: OpenAL context failed; sounds get no sources"); return; }
            ALCCapabilities caps = ALC.createCapabilities(device);
            AL.createCapabilities(caps);
            openAlReady = true;
            System.out.println("[SoundSystem] OpenAL opened: " + ALC10.alcGetString(device, ALC10.ALC_DEVICE_SPECIFIER) + (caps.ALC_EXT_EFX ? " (EFX)" : ""));
        } catch (Throwable t) {
            System.err.println("[SoundSystem] WARN: OpenAL unavailable (" + t + "); sounds get no sources");
        }
    }

    public static boolean openAlReady() { return openAlReady; }

    public void play(class_1113 sound) {
        if (!sound.canPlay()) return;
        if (field_18950.containsKey(sound)) return;
        class_4235.class_4236 sm = channel.createSource();
        sm.ticksLeft = placeholderTicks;
        class_4224 src = sm.field_18941;
        // Only the instance's own volume, clamped to 0..1; the game's sound system also multiplies
        // it by the player's volume setting for the sound's category.
        src.setVolume(adjustedVolume(sound));
        src.setPitch(Math.max(0.5F, Math.min(2.0F, sound.getPitch())));
        // Position, attenuation and start delay are never set on the source, unlike the game,
        // which applies all three when a sound starts.
        src.setRelative(sound.isRelative());
        src.play();
        field_18950.put(sound, sm);
        if (sound instanceof class_1117 t) tickingSounds.add(t);
    }

    public void stop(class_1113 sound) {
        class_4235.class_4236 sm = field_18950.remove(sound);
        if (sm != null) sm.close();
        tickingSounds.remove(sound);
    }

    public void stopAll() { for (class_1113 s : new ArrayList<>(field_18950.keySet())) stop(s); }

    public boolean isPlaying(class_1113 sound) { return field_18950.containsKey(sound); }

    /** SoundSystem.tick: tickables tick and update their source, finished sources are dropped. */
    public void tick() {
        for (class_1117 t : new ArrayList<>(tickingSounds)) {
            if (!t.canPlay()) { stop(t); continue; }
            t.method_16896();
            if (t.method_4793()) { stop(t); continue; }
            class_4235.class_4236 sm = field_18950.get(t);
            if (sm != null && sm.field_18941 != null) {
                sm.field_18941.setVolume(adjustedVolume(t));
                sm.field_18941.setPitch(Math.max(0.5F, Math.min(2.0F, t.getPitch())));
            }
        }
        for (Map.Entry<class_1113, class_4235.class_4236> e : new ArrayList<>(field_18950.entrySet())) {
            class_4235.class_4236 sm = e.getValue();
            sm.ticksLeft--;
            if (sm.isStopped()) {
                // A repeating sound restarts its countdown at once, with no wait for its repeat
                // delay as the game would do.
                if (e.getKey().isRepeatable()) { sm.ticksLeft = placeholderTicks; continue; }
                stop(e.getKey());
            }
        }
    }

    private static float adjustedVolume(class_1113 s) { return Math.max(0.0F, Math.min(1.0F, s.getVolume())); }

    /** One line per playing sound: id, volume, gain read back from OpenAL, source id and its direct filter's HF gain. */
    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<class_1113, class_4235.class_4236> e : field_18950.entrySet()) {
            class_4224 src = e.getValue().field_18941;
            int id = src == null ? 0 : src.field_18893;
            StringBuilder b = new StringBuilder(String.format(Locale.ROOT, "sound %s volume %.3f", e.getKey().getId(), e.getKey().getVolume()));
            if (id != 0) {
                b.append(String.format(Locale.ROOT, " source %d gain %.3f", id, src.readGain()));
            } else b.append(" source none");
            b.append(" ticks left ").append(e.getValue().ticksLeft);
            out.add(b.toString());
        }
        out.addAll(describeFilters());
        return out;
    }

    /** OpenAL Soft cannot read AL_DIRECT_FILTER back from a source, so the context's EFX filters are listed with their HF gain. */
    public static List<String> describeFilters() {
        List<String> out = new ArrayList<>();
        if (!openAlReady) return out;
        for (int f = 1; f <= 64; f++) {
            if (!EXTEfx.alIsFilter(f)) continue;
            int type = EXTEfx.alGetFilteri(f, EXTEfx.AL_FILTER_TYPE);
            if (type == EXTEfx.AL_FILTER_LOWPASS)
                out.add(String.format(Locale.ROOT, "efx filter %d lowpass gain %.3f hf-gain %.3f", f, EXTEfx.alGetFilterf(f, EXTEfx.AL_LOWPASS_GAIN), EXTEfx.alGetFilterf(f, EXTEfx.AL_LOWPASS_GAINHF)));
            else out.add("efx filter " + f + " type " + type);
        }
        return out;
    }
}
