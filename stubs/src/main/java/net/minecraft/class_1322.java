// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributeModifier (intermediary class_1322); plain behaviour only.
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1322.class_1323 operation) {

    // Stand-in for EntityAttributeModifier$Operation (intermediary class_1322$class_1323).
    public enum class_1323 { field_6328, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
