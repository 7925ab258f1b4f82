// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.SoundInstance (intermediary class_1113); plain behaviour only.
package net.minecraft;

public interface class_1113 {
    class_2960 getId();
    class_3419 getCategory();
    float getVolume();
    float getPitch();
    boolean isRepeatable();
    int getRepeatDelay();
    boolean isRelative();
    default boolean canPlay() { return true; }
}
