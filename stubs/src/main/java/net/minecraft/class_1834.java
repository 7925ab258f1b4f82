// Stand-in for Minecraft 1.21.1 net.minecraft.item.ToolMaterials (intermediary class_1834); plain behaviour only.
package net.minecraft;

public enum class_1834 implements class_1832 {
    /**
     * There is no gold entry, and there is no repair ingredient or block tag as in the real enum.
     */
    WOOD(59, 2.0F, 0.0F, 15), STONE(131, 4.0F, 1.0F, 5), field_8923(250, 6.0F, 2.0F, 14), DIAMOND(1561, 8.0F, 3.0F, 10), NETHERITE(2031, 9.0F, 4.0F, 15);

    private final int durability;
    private final float miningSpeed;
    private final float attackDamage;
    private final int enchantability;

    class_1834(int durability, float miningSpeed, float attackDamage, int enchantability) {
        this.durability = durability; this.miningSpeed = miningSpeed; this.attackDamage = attackDamage; this.enchantability = enchantability;
    }

    @Override public int getDurability() { return durability; }
    @Override public float getMiningSpeedMultiplier() { return miningSpeed; }
    @Override public float getAttackDamage() { return attackDamage; }
    @Override public int getEnchantability() { return enchantability; }
}
