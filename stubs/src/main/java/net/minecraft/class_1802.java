// Stand-in for Minecraft 1.21.1 net.minecraft.item.Items (intermediary class_1802): the few host items the console hands out; plain behaviour only.
package net.minecraft;

public class class_1802 {
    /**
     * Armor gets a slot number and protection value directly, with no armor material, toughness or
     * durability as in the real items.
     */
    public static final class_1792 IRON_HELMET = register("iron_helmet", new class_1738(3, 2, new class_1792.class_1793()));
    public static final class_1792 IRON_CHESTPLATE = register("iron_chestplate", new class_1738(2, 6, new class_1792.class_1793()));
    public static final class_1792 IRON_LEGGINGS = register("iron_leggings", new class_1738(1, 5, new class_1792.class_1793()));
    public static final class_1792 IRON_BOOTS = register("iron_boots", new class_1738(0, 2, new class_1792.class_1793()));
    public static final class_1792 IRON_SWORD = register("iron_sword", new class_1829(class_1834.field_8923, new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 3, -2.4F))));

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.ofVanilla(id), item);
    }

    public static void bootstrap() {}
}
