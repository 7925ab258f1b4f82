// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.AbstractSoundInstance (intermediary class_1102); plain behaviour only.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_3414 sound;
    protected final class_3419 category;
    protected final class_5819 random;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double x, y, z;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound; this.category = category; this.random = random;
    }

    @Override public class_2960 getId() { return sound.getId(); }
    @Override public class_3419 getCategory() { return category; }
    /**
     * Returns the field as it is; the game multiplies it by the chosen sound's own volume, and
     * treats the pitch the same way.
     */
    @Override public float getVolume() { return field_5442; }
    @Override public float getPitch() { return field_5441; }
    @Override public boolean isRepeatable() { return field_5446; }
    @Override public int getRepeatDelay() { return field_5451; }
    @Override public boolean isRelative() { return field_18936; }
    @Override public String toString() { return "SoundInstance[" + getId() + "]"; }
}
