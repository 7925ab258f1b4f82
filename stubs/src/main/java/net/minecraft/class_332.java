// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.DrawContext (intermediary class_332); records every text and fill instead of drawing.
package net.minecraft;

import java.util.List;
import java.util.Locale;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    /** Lines recorded by this context (the frame's list). */
    public final List<String> out;

    public class_332(class_310 client, List<String> out) { this.client = client; this.out = out; }

    private String where() { return matrices.isEmpty() ? "" : " under " + matrices.describeOrigin(); }
    private static String hex(int c) { return String.format(Locale.ROOT, "#%08X", c); }
    private static int opaqueIfClear(int color) { return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; }

    /**
     * Corners are recorded as given; the real DrawContext swaps them so the first is the lesser,
     * and paints the rectangle.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " " + hex(color) + where());
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
        out.add("gradient " + x1 + "," + y1 + " to " + x2 + "," + y2 + " " + hex(colorStart) + " -> " + hex(colorEnd) + where());
    }

    public int method_51433(class_327 tr, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        out.add("text \"" + text + "\" at " + x + "," + y + " " + hex(opaqueIfClear(color)) + (shadow ? " shadow" : "") + where());
        return x + tr.method_1727(text) + (shadow ? 1 : 0);
    }

    public void method_25300(class_327 tr, String text, int centerX, int y, int color) {
        method_51433(tr, text, centerX - tr.method_1727(text) / 2, y, color, true);
    }

    public int drawTextWithShadow(class_327 tr, class_2561 text, int x, int y, int color) {
        return method_51433(tr, text.getString(), x, y, color, true);
    }

    /** A sprite or icon from the GUI atlas (hearts, hotbar...). */
    public void drawGuiTexture(String sprite, int x, int y, int w, int h) {
        out.add("sprite " + sprite + " at " + x + "," + y + " " + w + "x" + h + where());
    }

    public void record(String line) { out.add(line); }

    public int method_51421() { return client.method_22683().method_4486(); }
    public int method_51443() { return client.method_22683().method_4502(); }
    public class_4587 method_51448() { return matrices; }
}
