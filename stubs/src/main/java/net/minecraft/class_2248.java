// Stand-in for Minecraft 1.21.1 net.minecraft.block.Block (intermediary class_2248); plain behaviour only.
package net.minecraft;

public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2680 method_9564() { return defaultState; }

    @Override public String toString() { class_2960 id = class_7923.BLOCK.getId(this); return "Block{" + (id != null ? id : "unregistered") + "}"; }
}
