// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSources (intermediary class_8109); plain behaviour only.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48830() { return new class_1282("generic", null); }
    public class_1282 genericKill() { return new class_1282("genericKill", null, null, true, true); }
    public class_1282 mobAttack(class_1309 attacker) { return new class_1282("mob", attacker); }
    public class_1282 magic() { return new class_1282("magic", null, null, true, false); }
}
