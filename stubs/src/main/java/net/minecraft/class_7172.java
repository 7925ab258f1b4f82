// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.SimpleOption (intermediary class_7172); plain behaviour only.
package net.minecraft;

public class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T value) { this.key = key; this.value = value; }

    public String getKey() { return key; }
    public T getValue() { return value; }
    public void setValue(T v) { value = v; }
}
