// Stand-in for Minecraft 1.21.1 net.minecraft.registry.Registries (intermediary class_7923); plain behaviour only.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>(class_2960.ofVanilla("sound_event"));
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_2960.ofVanilla("mob_effect"));
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.ofVanilla("item"), class_2960.ofVanilla("air"));
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_2960.ofVanilla("item_group"));
    public static final class_2378<class_1320> ATTRIBUTE = new class_2378<>(class_2960.ofVanilla("attribute"));
    public static final class_2378<class_2396<?>> PARTICLE_TYPE = new class_2378<>(class_2960.ofVanilla("particle_type"));
    public static final class_7922<class_2248> BLOCK = new class_7922<>(class_2960.ofVanilla("block"), class_2960.ofVanilla("air"));
}
