// Stand-in for Minecraft 1.21.1 net.minecraft.network.packet.s2c.play.GameMessageS2CPacket (intermediary class_7439); plain behaviour only.
package net.minecraft;

public record class_7439(class_2561 content, boolean overlay) implements class_2596 {
    @Override public void apply(class_634 clientHandler) { clientHandler.handleGameMessage(content, overlay); }
}
