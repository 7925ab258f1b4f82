// Stand-in for Minecraft 1.21.1 net.minecraft.item.ToolItem (intermediary class_1831); plain behaviour only.
package net.minecraft;

public class class_1831 extends class_1792 {
    private final class_1832 material;

    public class_1831(class_1832 material, class_1792.class_1793 settings) { super(settings.maxDamage(material.getDurability())); this.material = material; }

}
