// Stand-in for Minecraft 1.21.1 net.minecraft.block.Blocks (intermediary class_2246); plain behaviour only.
package net.minecraft;

public class class_2246 {
    public static final class_2248 AIR = register("air", new class_2248());
    public static final class_2248 field_9986 = register("redstone_block", new class_2248());

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.BLOCK, class_2960.ofVanilla(id), block);
    }

    public static void bootstrap() {}
}
