// Stand-in for Minecraft 1.21.1 net.minecraft.block.BlockState (intermediary class_2680); plain behaviour only.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) { this.block = block; }

    /**
     * Gives just the block id, where the game prints "Block{id}" followed by the state's
     * properties.
     */
    @Override public String toString() { class_2960 id = class_7923.BLOCK.getId(block); return id != null ? id.toString() : block.toString(); }
}
