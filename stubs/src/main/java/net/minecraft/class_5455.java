// Stand-in for Minecraft 1.21.1 net.minecraft.registry.DynamicRegistryManager (intermediary class_5455); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, Object> entries = new LinkedHashMap<>();

    public <T> void put(class_5321<T> key, T value) { entries.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(class_5321<T> key) { return (T) entries.get(key); }

    // Stand-in for DynamicRegistryManager$Immutable (intermediary class_5455$class_6890).
    public static class class_6890 extends class_5455 {
        /** The host's data-driven entries: the message types. */
        public static class_6890 createDefault() {
            class_6890 m = new class_6890();
            m.put(class_2556.field_11737, new class_2556("chat.type.text", "<%s> %s"));
            return m;
        }
    }
}
