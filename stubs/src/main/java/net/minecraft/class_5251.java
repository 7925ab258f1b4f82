// Stand-in for Minecraft 1.21.1 net.minecraft.text.TextColor (intermediary class_5251); plain behaviour only.
package net.minecraft;

public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) { this.rgb = rgb & 0xFFFFFF; }

    public static class_5251 method_27717(int rgb) { return new class_5251(rgb); }
    public static class_5251 fromFormatting(class_124 f) { return f.isColor() ? new class_5251(f.getColorValue()) : null; }

    public String getHexCode() { return String.format("#%06X", rgb); }
    @Override public boolean equals(Object o) { return o instanceof class_5251 c && c.rgb == rgb; }
    @Override public int hashCode() { return rgb; }
    /**
     * Hex only; the game prints a formatting colour's name instead.
     */
    @Override public String toString() { return getHexCode(); }
}
