// Stand-in for Minecraft 1.21.1 net.minecraft.nbt.NbtCompound (intermediary class_2487); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10556(String key, boolean value) { entries.put(key, (byte) (value ? 1 : 0)); }
    public boolean method_10577(String key) { return entries.get(key) instanceof Number n && n.byteValue() != 0; }
    public void method_10582(String key, String value) { entries.put(key, value); }
    public String getString(String key) { return entries.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }
    public void method_10551(String key) { entries.remove(key); }
    public boolean contains(String key) { return entries.containsKey(key); }
    public boolean isEmpty() { return entries.isEmpty(); }

    public class_2487 copy() { class_2487 c = new class_2487(); c.entries.putAll(entries); return c; }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys come in insertion order and strings are quoted as they are, while the game's text
        // form sorts keys and escapes strings.
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof Byte ? v + "b" : v instanceof String ? "\"" + v + "\"" : v));
        return sb.append('}').toString();
    }
}
