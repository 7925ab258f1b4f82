// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributes (intermediary class_5134); plain behaviour only.
package net.minecraft;

/**
 * Registers only five attributes; the game's class registers many more, such as knockback
 * resistance and luck.
 */
public class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", new class_1320("attribute.name.generic.max_health", 20.0, 1.0, 1024.0));
    public static final class_6880<class_1320> ARMOR = register("generic.armor", new class_1320("attribute.name.generic.armor", 0.0, 0.0, 30.0));
    public static final class_6880<class_1320> ATTACK_DAMAGE = register("generic.attack_damage", new class_1320("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0));
    public static final class_6880<class_1320> ATTACK_SPEED = register("generic.attack_speed", new class_1320("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0));
    public static final class_6880<class_1320> MOVEMENT_SPEED = register("generic.movement_speed", new class_1320("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0));

    private static class_6880<class_1320> register(String id, class_1320 attribute) {
        return class_2378.method_47985(class_7923.ATTRIBUTE, class_2960.ofVanilla(id), attribute);
    }

    public static void bootstrap() {}
}
