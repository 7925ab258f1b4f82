// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemStack (intermediary class_1799); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799((class_1792) null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, while the real ItemStack gives air.
     */
    public class_1792 getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getMaxCount() { return isEmpty() ? 64 : item.getMaxCount(); }

    public boolean method_31574(class_1792 item) { return !isEmpty() && this.item == item; }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }
    public <T> T set(class_9331<? super T> type, T value) { @SuppressWarnings("unchecked") T old = (T) components.put(type, value); return old; }
    public <T> T remove(class_9331<? extends T> type) { @SuppressWarnings("unchecked") T old = (T) components.remove(type); return old; }
    public boolean contains(class_9331<?> type) { return components.containsKey(type); }

    public class_1799 copy() {
        if (isEmpty()) return EMPTY;
        class_1799 c = new class_1799(item, count);
        c.components.putAll(components);
        return c;
    }

    public static boolean areItemsEqual(class_1799 a, class_1799 b) { return a.isEmpty() ? b.isEmpty() : !b.isEmpty() && a.item == b.item; }
    public static boolean areItemsAndComponentsEqual(class_1799 a, class_1799 b) { return areItemsEqual(a, b) && (a.isEmpty() || a.components.equals(b.components)); }
    public static boolean areEqual(class_1799 a, class_1799 b) { return a.getCount() == b.getCount() && areItemsAndComponentsEqual(a, b); }

    public class_1271<class_1799> use(class_1937 world, class_1657 user, class_1268 hand) { return item.method_7836(world, user, hand); }
    public void usageTick(class_1937 world, class_1309 user, int remainingUseTicks) { item.method_7852(world, user, this, remainingUseTicks); }
    public int getMaxUseTime(class_1309 user) { return isEmpty() ? 0 : item.method_7881(this, user); }
    public void inventoryTick(class_1937 world, class_1297 entity, int slot, boolean selected) { if (!isEmpty()) item.method_7888(this, world, entity, slot, selected); }
    public void onStoppedUsing(class_1937 world, class_1309 user, int remainingUseTicks) { if (!isEmpty()) item.onStoppedUsing(this, world, user, remainingUseTicks); }
    public class_1799 finishUsing(class_1937 world, class_1309 user) { return isEmpty() ? this : item.finishUsing(this, world, user); }

    /** Plain: protection enchantment level carried by this stack (used by the magic damage step). */
    public int getProtectionLevel() { Object v = components.get(PROTECTION); return v instanceof Integer i ? i : 0; }
    /**
     * The real game keeps enchantments in a single enchantments component; this stub uses a
     * separate integer component.
     */
    public static final class_9331<Integer> PROTECTION = new class_9331<>("minecraft:enchantments/protection");

    @Override public String toString() {
        return isEmpty() ? "0 air" : count + " " + item + (components.isEmpty() ? "" : " " + components);
    }
}
