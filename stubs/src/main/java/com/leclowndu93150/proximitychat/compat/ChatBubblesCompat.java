// Stand-in for ProximityChat com.leclowndu93150.proximitychat.compat.ChatBubblesCompat: a small working replacement written from the mod's calls.
package com.leclowndu93150.proximitychat.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

/** ProximityChat's bridge to chat bubbles: a speech bubble over the player's head, shown to players within 32 blocks. */
public class ChatBubblesCompat {
    public record Bubble(String playerName, int entityId, String message, int viewers, long time) {}

    private static final List<Bubble> BUBBLES = new ArrayList<>();

    public static synchronized void sendBubble(class_3222 player, String message) {
        int viewers = 0;
        for (class_3222 p : player.method_51469().getPlayers()) {
            double dx = p.method_23317() - player.method_23317(), dy = p.method_23318() - player.method_23318(), dz = p.method_23321() - player.method_23321();
            if (dx * dx + dy * dy + dz * dz <= 32.0 * 32.0) viewers++;
        }
        System.out.println("[bubble] " + player.method_5477().getString() + ": " + message + " (" + viewers + " viewers)");
        BUBBLES.add(new Bubble(player.method_5477().getString(), player.method_5628(), message, viewers, System.currentTimeMillis()));
    }

}
