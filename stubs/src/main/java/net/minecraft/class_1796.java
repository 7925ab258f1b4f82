// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.ItemCooldownManager (intermediary class_1796); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, int[]> entries = new LinkedHashMap<>();

    public void method_7906(class_1792 item, int duration) { entries.put(item, new int[]{duration, duration}); }

    public boolean isCoolingDown(class_1792 item) { return entries.containsKey(item); }



    public void remove(class_1792 item) { entries.remove(item); }

    public void update() { entries.values().removeIf(e -> --e[1] <= 0); }

    public void copyFrom(class_1796 other) { entries.clear(); other.entries.forEach((k, v) -> entries.put(k, v.clone())); }

}
