// Stand-in for Minecraft 1.21.1 net.minecraft.client.font.TextRenderer (intermediary class_327); widths of the default font, no glyphs drawn.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) { i++; continue; }
            w += advance(c);
        }
        return w;
    }

    public int getWidth(class_2561 text) { return method_1727(text.getString()); }

    /** Glyph advance of the default (ascii) font including the 1 px spacing. */
    private static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" It[]".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if (c == '@' || c == '~') return 7;
        return 6;
    }
}
