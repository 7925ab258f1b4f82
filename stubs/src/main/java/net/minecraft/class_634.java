// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayNetworkHandler (intermediary class_634); plain behaviour only.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.server.MinecraftServer;

public class class_634 {
    private final class_310 client;
    private final ConcurrentLinkedQueue<class_2596> queue = new ConcurrentLinkedQueue<>();

    public class_634(class_310 client) { this.client = client; }

    public class_310 getClient() { return client; }
    public class_638 getWorld() { return client.field_1687; }

    /** A packet from the server, applied on the client's next tick. */
    public void enqueue(class_2596 packet) { queue.add(packet); }

    public void applyQueued() {
        for (int n = queue.size(); n > 0; n--) { class_2596 p = queue.poll(); if (p == null) break; p.apply(this); }
    }

    /** GameMessageS2CPacket / chat: to the chat HUD, or the action bar when overlay (each printed as it arrives). */
    public void handleGameMessage(class_2561 text, boolean overlay) {
        if (overlay) client.field_1705.setOverlayMessage(text, false);
        else client.field_1705.method_1743().method_1812(text);
    }

    /** ClientPlayNetworkHandler.sendChatMessage: a ChatMessageC2SPacket handed to the server player's handler on the server thread. */
    public void method_45729(String content) {
        class_2797 packet = new class_2797(content);
        MinecraftServer server = client.getServer();
        java.util.UUID uuid = client.field_1724.method_5667();
        // Unlike the game, the message skips signing and the connection and goes straight to the
        // integrated server's player.
        server.execute(() -> {
            class_3222 sp = server.method_3760().method_14602(uuid);
            if (sp != null) sp.field_13987.method_12048(packet);
        });
    }
}
