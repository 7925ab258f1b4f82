// Stand-in for Minecraft 1.21.1 net.minecraft.text.Style (intermediary class_2583); plain behaviour only.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null);
    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;

    private class_2583(class_5251 color, Boolean bold, Boolean italic) { this.color = color; this.bold = bold; this.italic = italic; }

    public class_5251 getColor() { return color; }
    public boolean isEmpty() { return color == null && bold == null && italic == null; }

    public class_2583 method_27703(class_5251 color) { return new class_2583(color, bold, italic); }

    public class_2583 withFormatting(class_124 f) {
        if (f == class_124.BOLD) return new class_2583(color, true, italic);
        if (f == class_124.ITALIC) return new class_2583(color, bold, true);
        if (f == class_124.RESET) return field_24360;
        return new class_2583(class_5251.fromFormatting(f), bold, italic);
    }

    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic);
    }

    @Override public boolean equals(Object o) { return o instanceof class_2583 s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic); }
    @Override public int hashCode() { return Objects.hash(color, bold, italic); }
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}"; }
}
