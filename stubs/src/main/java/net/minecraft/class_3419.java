// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundCategory (intermediary class_3419); plain behaviour only.
package net.minecraft;

public enum class_3419 {
    MASTER("master"), MUSIC("music"), RECORDS("record"), WEATHER("weather"), BLOCKS("block"), HOSTILE("hostile"),
    field_15254("neutral"), field_15248("player"), field_15256("ambient"), VOICE("voice");

    private final String name;

    class_3419(String name) { this.name = name; }

    public String getName() { return name; }
}
