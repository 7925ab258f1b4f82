// Stand-in for Minecraft 1.21.1 net.minecraft.component.type.NbtComponent (intermediary class_9279); plain behaviour only.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    public static final class_9279 DEFAULT = new class_9279(new class_2487());
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }

    public static class_9279 of(class_2487 nbt) { return new class_9279(nbt.copy()); }

    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> nbtSetter) {
        class_9279 current = stack.method_57824(type);
        class_2487 copy = (current == null ? DEFAULT : current).method_57461();
        nbtSetter.accept(copy);
        if (copy.isEmpty()) stack.remove(type);
        else stack.set(type, new class_9279(copy));
    }

    public boolean method_57450(String key) { return nbt.contains(key); }
    public class_2487 method_57461() { return nbt.copy(); }
    @Deprecated public class_2487 method_57463() { return nbt; }
    public boolean isEmpty() { return nbt.isEmpty(); }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.nbt.equals(nbt); }
    @Override public int hashCode() { return nbt.hashCode(); }
    @Override public String toString() { return nbt.toString(); }
}
