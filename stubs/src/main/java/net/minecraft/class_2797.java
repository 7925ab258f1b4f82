// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.c2s.play.ChatMessageC2SPacket (intermediary class_2797); plain behaviour only.
package net.minecraft;

import java.time.Instant;

/**
 * Holds only text and time; the game's packet also carries salt, signature and acknowledgments.
 */
public record class_2797(String comp_945, Instant timestamp) {
    public class_2797(String chatMessage) { this(chatMessage, Instant.now()); }
}
