// Stand-in for Minecraft 1.21.1 net.minecraft.registry.entry.RegistryEntry (intermediary class_6880); plain behaviour only.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    /** Plain: the registry id of this entry, or null for a direct entry. */
    default class_2960 getId() { return null; }


    static <T> class_6880<T> of(T value) { return new Direct<>(value); }

    record Direct<T>(T comp_349) implements class_6880<T> {}

    // Stand-in for RegistryEntry$Reference (intermediary class_6880$class_6883).
    class class_6883<T> implements class_6880<T> {
        private final class_2378<T> registry;
        private final class_2960 id;
        private final T value;

        public class_6883(class_2378<T> registry, class_2960 id, T value) { this.registry = registry; this.id = id; this.value = value; }

        @Override public T comp_349() { return value; }
        @Override public class_2960 getId() { return id; }
        public class_2378<T> getRegistry() { return registry; }
        @Override public String toString() { return "Reference{" + id + "=" + value + "}"; }
    }
}
