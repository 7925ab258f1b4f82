// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.ChatMessageS2CPacket (intermediary class_7438); plain behaviour only.
package net.minecraft;

public record class_7438(class_7471 message, class_2556.class_7602 params) implements class_2596 {
    @Override public void apply(class_634 clientHandler) { clientHandler.handleGameMessage(params.applyChatDecoration(message.getContent()), false); }
}
