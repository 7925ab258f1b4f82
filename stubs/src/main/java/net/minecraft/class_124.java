// Stand-in for Minecraft 1.21.1 net.minecraft.util.Formatting (intermediary class_124); plain behaviour only.
package net.minecraft;

/**
 * Only 14 of the real 22 constants exist here.
 */
public enum class_124 {
    BLACK('0', 0x000000), DARK_GREEN('2', 0x00AA00), DARK_PURPLE('5', 0xAA00AA), field_1065('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), field_1061('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55),
    WHITE('f', 0xFFFFFF), BOLD('l', -1), ITALIC('o', -1), RESET('r', -1);

    private final char code;
    private final int colorValue;

    class_124(char code, int colorValue) { this.code = code; this.colorValue = colorValue; }

    public Integer getColorValue() { return colorValue < 0 ? null : colorValue; }
    public boolean isColor() { return colorValue >= 0; }
    @Override public String toString() { return "\u00a7" + code; }
}
