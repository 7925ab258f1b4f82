// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.OtherClientPlayerEntity (intermediary class_745): another player seen by this client.
package net.minecraft;

public class class_745 extends class_742 {
    public class_745(class_1937 world) { super(world); }
}
