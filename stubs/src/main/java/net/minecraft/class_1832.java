// Stand-in for Minecraft 1.21.1 net.minecraft.item.ToolMaterial (intermediary class_1832); plain behaviour only.
package net.minecraft;

public interface class_1832 {
    int getDurability();
    float getMiningSpeedMultiplier();
    float getAttackDamage();
    int getEnchantability();
}
