// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.SoundManager (intermediary class_1144); plain behaviour only.
package net.minecraft;

import java.util.List;

public class class_1144 {
    public final class_1140 field_5590 = new class_1140();

    public void method_4873(class_1113 sound) { field_5590.play(sound); }
    public void method_4870(class_1113 sound) { field_5590.stop(sound); }
    public void stopAll() { field_5590.stopAll(); }
    public boolean isPlaying(class_1113 sound) { return field_5590.isPlaying(sound); }
    /**
     * Takes no paused flag, unlike the game's tick(boolean).
     */
    public void tick() { field_5590.tick(); }
    public List<String> describe() { return field_5590.describe(); }
}
