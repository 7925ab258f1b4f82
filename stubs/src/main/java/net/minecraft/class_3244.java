// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayNetworkHandler (intermediary class_3244); plain behaviour only.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public class_3222 field_14140;
    public final MinecraftServer server;
    /** The client's network handler this connection delivers to; null for a player without a client. */
    public class_634 client;
    /** Plain: vanilla's chat spam counter (+20 a message, -1 a tick). */
    public int messageCooldown;
    public final AtomicInteger sentPackets = new AtomicInteger();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public void method_14364(class_2596 packet) {
        sentPackets.incrementAndGet();
        if (client != null) client.enqueue(packet);
    }

    public void method_12048(class_2797 packet) {
        String text = packet.comp_945();
        if (text == null || text.isBlank()) return;
        method_44155(class_7471.method_45041(text));
    }

    private void method_44155(class_7471 message) {
        server.method_3760().method_43673(message, field_14140, class_2556.method_44834(class_2556.field_11737, server.method_30611(), field_14140.method_5477()));
        method_43669();
    }

    private void method_43669() {
        // Never disconnects, unlike the game, which kicks a player who chats too fast.
        messageCooldown += 20;
    }


    public void tick() {
        if (messageCooldown > 0) messageCooldown--;
    }
}
