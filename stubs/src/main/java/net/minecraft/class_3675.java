// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.InputUtil (intermediary class_3675); plain behaviour only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.lwjgl.glfw.GLFW;

public class class_3675 {
    /** GLFW key codes held down right now (the console's keys stand in for the keyboard). */
    public static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private static final Map<Integer, String> NAMES = new HashMap<>();
    static {
        for (char c = 'A'; c <= 'Z'; c++) NAMES.put(GLFW.GLFW_KEY_A + (c - 'A'), String.valueOf(c));
        for (int d = 0; d <= 9; d++) NAMES.put(GLFW.GLFW_KEY_0 + d, String.valueOf(d));
        for (int f = 1; f <= 12; f++) NAMES.put(GLFW.GLFW_KEY_F1 + f - 1, "F" + f);
        NAMES.put(GLFW.GLFW_KEY_SPACE, "Space"); NAMES.put(GLFW.GLFW_KEY_LEFT_ALT, "Left Alt"); NAMES.put(GLFW.GLFW_KEY_RIGHT_ALT, "Right Alt");
        NAMES.put(GLFW.GLFW_KEY_LEFT_SHIFT, "Left Shift"); NAMES.put(GLFW.GLFW_KEY_RIGHT_SHIFT, "Right Shift");
        NAMES.put(GLFW.GLFW_KEY_LEFT_CONTROL, "Left Control"); NAMES.put(GLFW.GLFW_KEY_RIGHT_CONTROL, "Right Control");
        NAMES.put(GLFW.GLFW_KEY_TAB, "Tab"); NAMES.put(GLFW.GLFW_KEY_ENTER, "Enter"); NAMES.put(GLFW.GLFW_KEY_ESCAPE, "Escape");
        NAMES.put(GLFW.GLFW_KEY_SLASH, "/"); NAMES.put(GLFW.GLFW_KEY_GRAVE_ACCENT, "`");
        // Mouse buttons share this table, so their translation keys start with key.keyboard here,
        // not key.mouse as in the game.
        NAMES.put(GLFW.GLFW_MOUSE_BUTTON_LEFT, "Left Button"); NAMES.put(GLFW.GLFW_MOUSE_BUTTON_RIGHT, "Right Button");
    }

    public static final class_306 field_16237 = new class_306(-1);

    /**
     * Reads the console-held set and ignores the window; the real InputUtil asks GLFW for the key
     * state.
     */
    public static boolean method_15987(long window, int key) { return HELD.contains(key); }

    public static class_306 fromKeyCode(int code) { return code == -1 ? field_16237 : new class_306(code); }

    /** InputUtil.Key: one keyboard key or mouse button with its GLFW code. */
    public static class class_306 {
        private final int code;

        public class_306(int code) { this.code = code; }

        public int method_1444() { return code; }
        public String getTranslationKey() { return code == -1 ? "key.keyboard.unknown" : "key.keyboard." + getLocalizedName().toLowerCase().replace(' ', '.'); }
        public String getLocalizedName() { return code == -1 ? "Not Bound" : NAMES.getOrDefault(code, "Key " + code); }
        public class_2561 getLocalizedText() { return class_2561.method_43470(getLocalizedName()); }
        @Override public boolean equals(Object o) { return o instanceof class_306 k && k.code == code; }
        @Override public int hashCode() { return code; }
        @Override public String toString() { return getTranslationKey(); }
    }
}
