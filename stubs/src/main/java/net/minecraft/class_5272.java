// Stand-in for Minecraft 1.21.1 net.minecraft.client.item.ModelPredicateProviderRegistry (intermediary class_5272); plain behaviour only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5272 {
    private static final Map<class_1792, Map<String, class_6395>> ITEM_SPECIFIC = new HashMap<>();

    public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
        ITEM_SPECIFIC.computeIfAbsent(item, k -> new HashMap<>()).put(id.toString(), provider);
    }

    /** ModelPredicateProviderRegistry.get: the item's provider for that predicate id, or null. */
    public static class_6395 get(class_1792 item, String id) {
        Map<String, class_6395> m = ITEM_SPECIFIC.get(item);
        return m == null ? null : m.get(id.contains(":") ? id : "minecraft:" + id);
    }

}
