// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffects (intermediary class_1294); plain behaviour only.
package net.minecraft;

public class class_1294 {
    /**
     * Only two vanilla effects are registered here.
     */
    public static final class_6880<class_1291> field_5909 = register("slowness",
            new class_1291(class_4081.field_18272, 0x8BAFE0).method_5566(class_5134.MOVEMENT_SPEED, class_2960.ofVanilla("effect.slowness"), -0.15, class_1322.class_1323.ADD_MULTIPLIED_TOTAL));
    public static final class_6880<class_1291> field_5911 = register("weakness",
            new class_1291(class_4081.field_18272, 0x484D48).method_5566(class_5134.ATTACK_DAMAGE, class_2960.ofVanilla("effect.weakness"), -4.0, class_1322.class_1323.field_6328));

    private static class_6880<class_1291> register(String id, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.ofVanilla(id), effect);
    }

    public static void bootstrap() {}
}
