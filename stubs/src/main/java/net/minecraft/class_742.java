// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.AbstractClientPlayerEntity (intermediary class_742); plain behaviour only.
package net.minecraft;

public abstract class class_742 extends class_1657 {
    protected class_742(class_1937 world) { super(world); }
}
