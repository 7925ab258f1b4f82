// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundEvents (intermediary class_3417); plain behaviour only.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_14581 = registerReference("item.armor.equip_iron");
    public static final class_3414 field_14865 = register("block.fire.extinguish");
    public static final class_3414 field_15045 = register("entity.player.hurt");
    public static final class_3414 field_15102 = register("entity.firework_rocket.launch");
    public static final class_6880<class_3414> field_15152 = registerReference("entity.generic.explode");
    public static final class_6880<class_3414> field_15191 = registerReference("item.armor.equip_chain");
    public static final class_3414 field_19167 = register("entity.player.attack.strong");
    public static final class_3414 field_38068 = register("entity.warden.heartbeat");
    public static final class_6880<class_3414> field_49044 = registerReference("entity.wind_charge.wind_burst");

    private static class_3414 register(String id) {
        class_2960 i = class_2960.ofVanilla(id);
        return class_2378.method_10230(class_7923.field_41172, i, class_3414.method_47908(i));
    }

    private static class_6880<class_3414> registerReference(String id) {
        class_2960 i = class_2960.ofVanilla(id);
        return class_2378.method_47985(class_7923.field_41172, i, class_3414.method_47908(i));
    }

    public static void bootstrap() {}
}
