// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registry (intermediary class_2378); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_2378<T> implements Iterable<T> {
    private static final List<class_2378<?>> ALL = new CopyOnWriteArrayList<>();
    private final class_2960 key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2378(class_2960 key) { this.key = key; ALL.add(this); }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    public static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return registry.add(id, entry);
    }

    /**
     * Never frozen here, while the real registry rejects additions once it is frozen; the
     * duplicate key and value checks behave the same.
     */
    public synchronized class_6880.class_6883<T> add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key);
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(this, id, value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    public class_2960 getKey() { return key; }
    /**
     * An unknown id gives null in every registry here, while the real defaulted registries, such
     * as items and blocks, give their default entry.
     */
    public synchronized T get(class_2960 id) { class_6880.class_6883<T> r = byId.get(id); return r == null ? null : r.comp_349(); }
    public synchronized class_2960 getId(T value) { class_6880.class_6883<T> r = byValue.get(value); return r == null ? null : r.getId(); }
    public synchronized class_6880.class_6883<T> getEntry(class_2960 id) { return byId.get(id); }
    public synchronized class_6880<T> getEntry(T value) { class_6880.class_6883<T> r = byValue.get(value); return r != null ? r : class_6880.of(value); }
    public synchronized Set<class_2960> getIds() { return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet())); }
    public synchronized int size() { return byId.size(); }
    @Override public synchronized java.util.Iterator<T> iterator() { List<T> l = new ArrayList<>(); byId.values().forEach(r -> l.add(r.comp_349())); return l.iterator(); }

    /** Plain: every namespace used by any registry (the language stand-in loads their lang files). */
    public static Set<String> namespaces() {
        Set<String> out = new TreeSet<>();
        for (class_2378<?> r : ALL) synchronized (r) { r.byId.keySet().forEach(id -> out.add(id.getNamespace())); }
        return out;
    }

    @Override public String toString() { return "Registry[" + key + " (" + size() + ")]"; }
}
