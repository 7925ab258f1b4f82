// Stand-in for Minecraft 1.21.1 net.minecraft.item.SwordItem (intermediary class_1829); plain behaviour only.
package net.minecraft;

public class class_1829 extends class_1831 {
    public class_1829(class_1832 material, class_1792.class_1793 settings) { super(material, settings); }

    public static class_9285 method_57394(class_1832 material, int baseAttackDamage, float attackSpeed) {
        // Neither modifier is tied to the main-hand slot, unlike the real ones.
        return class_9285.builder()
                .add(class_5134.ATTACK_DAMAGE, new class_1322(class_2960.ofVanilla("base_attack_damage"), baseAttackDamage + material.getAttackDamage(), class_1322.class_1323.field_6328))
                .add(class_5134.ATTACK_SPEED, new class_1322(class_2960.ofVanilla("base_attack_speed"), attackSpeed, class_1322.class_1323.field_6328))
                .build();
    }
}
