// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageSource (intermediary class_1282); plain behaviour only.
package net.minecraft;

public class class_1282 {
    private final String name;
    private final class_1297 source;
    private final class_1297 attacker;
    private final boolean bypassesArmor;
    private final boolean bypassesEnchantments;

    /**
     * The bypass flags are fixed booleans here, unlike Minecraft, where armor and enchantment
     * bypass come from tags on the damage type.
     */
    public class_1282(String name, class_1297 source, class_1297 attacker, boolean bypassesArmor, boolean bypassesEnchantments) {
        this.name = name; this.source = source; this.attacker = attacker; this.bypassesArmor = bypassesArmor; this.bypassesEnchantments = bypassesEnchantments;
    }

    public class_1282(String name, class_1297 attacker) { this(name, attacker, attacker, false, false); }

    public String getName() { return name; }
    public class_1297 method_5529() { return attacker; }
    public boolean bypassesArmor() { return bypassesArmor; }
    public boolean bypassesEnchantments() { return bypassesEnchantments; }

    @Override public String toString() { return "DamageSource (" + name + (attacker != null ? " by " + attacker.method_5477().getString() : "") + ")"; }
}
