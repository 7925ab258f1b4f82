// Stand-in for Minecraft 1.21.1 net.minecraft.text.Text (intermediary class_2561); plain behaviour only.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    String getString();
    class_2583 getStyle();
    List<class_2561> getSiblings();
    class_5250 copy();

    static class_5250 method_43470(String text) { return class_5250.literal(text); }
    static class_5250 method_43471(String key) { return class_5250.translatable(key); }
    static class_5250 translatable(String key, Object... args) { return class_5250.translatable(key, args); }
    static class_5250 empty() { return class_5250.literal(""); }
}
