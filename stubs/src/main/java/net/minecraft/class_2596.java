// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.Packet (intermediary class_2596), server-to-client; plain behaviour only.
package net.minecraft;

public interface class_2596 {
    /** Applies the packet on the client, through its network handler. */
    void apply(class_634 clientHandler);
}
