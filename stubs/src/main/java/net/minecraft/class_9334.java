// Stand-in for Minecraft 1.21.1 net.minecraft.component.DataComponentTypes (intermediary class_9334); plain behaviour only.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_9285> ATTRIBUTE_MODIFIERS = new class_9331<>("minecraft:attribute_modifiers");
    public static final class_9331<Integer> MAX_STACK_SIZE = new class_9331<>("minecraft:max_stack_size");
}
