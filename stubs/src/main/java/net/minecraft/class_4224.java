// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.Source (intermediary class_4224): one real OpenAL source.
package net.minecraft;

import org.lwjgl.openal.AL10;

public class class_4224 {
    public final int field_18893;

    private class_4224(int pointer) { this.field_18893 = pointer; }

    /** alGenSources on the current OpenAL context; pointer 0 when OpenAL did not open. */
    public static class_4224 create() {
        // Without OpenAL a source with pointer 0 comes back, where the real create gives null when
        // allocation fails.
        if (!class_1140.openAlReady()) return new class_4224(0);
        int id = AL10.alGenSources();
        return new class_4224(id);
    }

    public void play() { if (field_18893 != 0) AL10.alSourcePlay(field_18893); }
    public void setVolume(float v) { if (field_18893 != 0) AL10.alSourcef(field_18893, AL10.AL_GAIN, v); }
    public void setPitch(float p) { if (field_18893 != 0) AL10.alSourcef(field_18893, AL10.AL_PITCH, p); }
    public void setRelative(boolean r) { if (field_18893 != 0) AL10.alSourcei(field_18893, AL10.AL_SOURCE_RELATIVE, r ? 1 : 0); }
    public float readGain() { return field_18893 != 0 ? AL10.alGetSourcef(field_18893, AL10.AL_GAIN) : 0f; }
    public void close() { if (field_18893 != 0) { AL10.alSourceStop(field_18893); AL10.alDeleteSources(field_18893); } }
}
