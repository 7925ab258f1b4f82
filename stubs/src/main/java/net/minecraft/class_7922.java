// Stand-in for Minecraft 1.21.1 net.minecraft.registry.DefaultedRegistry (intermediary class_7922); plain behaviour only.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
    private final class_2960 defaultId;

    public class_7922(class_2960 key, class_2960 defaultId) { super(key); this.defaultId = defaultId; }


    @Override public T get(class_2960 id) { T v = super.get(id); return v != null ? v : super.get(defaultId); }
}
