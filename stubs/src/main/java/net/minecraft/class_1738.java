// Stand-in for Minecraft 1.21.1 net.minecraft.item.ArmorItem (intermediary class_1738); plain behaviour only.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final int protection;
    private final int slot;

    /** slot: 0 feet, 1 legs, 2 chest, 3 head (the PlayerInventory armor slot it goes in). */
    public class_1738(int slot, int protection, class_1792.class_1793 settings) { super(settings.method_7889(1)); this.slot = slot; this.protection = protection; }

    public int getProtection() { return protection; }
}
