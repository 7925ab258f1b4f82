// Stand-in for Minecraft 1.21.1 net.minecraft.text.MutableText (intermediary class_5250); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }

    public static class_5250 literal(String text) { return new class_5250(text, null, new Object[0]); }
    public static class_5250 translatable(String key, Object... args) { return new class_5250(null, key, args); }

    public String getKey() { return key; }

    public String getContentString() {
        if (key == null) return literal;
        String format = class_2477.getInstance().get(key);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        // Uses String.format, so %d and the like are filled; the game handles only %s, %n$s and
        // %%, showing the raw string otherwise.
        try { return args.length == 0 ? format : String.format(format, resolved); } catch (RuntimeException e) { return format; }
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(getContentString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override public class_2583 getStyle() { return style; }
    @Override public List<class_2561> getSiblings() { return siblings; }

    @Override public class_5250 copy() {
        class_5250 c = new class_5250(literal, key, args);
        c.style = style;
        // Siblings are copied deeply; the game's copy reuses the same sibling objects.
        for (class_2561 s : siblings) c.siblings.add(s.copy());
        return c;
    }

    public class_5250 append(class_2561 text) { siblings.add(text); return this; }
    public class_5250 append(String text) { return append(literal(text)); }
    public class_5250 method_27692(class_124 formatting) { this.style = style.withFormatting(formatting); return this; }
    public class_5250 method_27696(class_2583 styleOverride) { this.style = styleOverride.withParent(style); return this; }

    @Override public String toString() { return getString(); }
}
