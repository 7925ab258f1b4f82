// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.KeyBinding (intermediary class_304); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    /** Every key binding made, by translation key (KeyBinding.KEYS_BY_ID in the game). */
    public static final Map<String, class_304> KEYS = new LinkedHashMap<>();

    private final String translationKey;
    private final String category;
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.defaultKey = class_3675.fromKeyCode(code);
        this.boundKey = defaultKey;
        // Only KEYS is filled, so a binding sees input only through press() and release(); the
        // game also indexes each binding by its bound key.
        KEYS.put(translationKey, this);
    }

    /** One press as GLFW would report it: counted for method_1436, held for method_1434 until release(). */
    public void press() {
        timesPressed++;
        pressed = true;
        if (boundKey.method_1444() != -1) class_3675.HELD.add(boundKey.method_1444());
    }

    public void release() {
        pressed = false;
        if (boundKey.method_1444() != -1) class_3675.HELD.remove(boundKey.method_1444());
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() { return pressed; }
    public void method_23481(boolean pressed) { this.pressed = pressed; }
    public class_2561 method_16007() { return boundKey.getLocalizedText(); }

    public String getTranslationKey() { return translationKey; }
    public String getCategory() { return category; }

    public static class_304 byTranslationKey(String key) { return KEYS.get(key); }

    @Override public String toString() { return translationKey + "=" + boundKey.getLocalizedName(); }
}
