// Stand-in for Minecraft 1.21.1 net.minecraft.server.network.ServerPlayerEntity (intermediary class_3222); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    /** Plain: every message sent to this player, as "[chat] text" or "[action bar] text" lines. */
    public final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, name);
        this.field_13995 = server;
        setUuid(uuid);
        method_5814(0.5, world.groundY, 0.5);
        setOnGround(true);
        this.field_13987 = new class_3244(server, this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add((overlay ? "[action bar] " : "[chat] ") + message.getString());
        field_13987.method_14364(new class_7439(message, overlay));
    }

    public void method_43496(class_2561 message) { method_7353(message, false); }

    /** Plain (vanilla sendChatMessage): a chat message from a player, shown with the message type's decoration. */
    public void sendChatMessage(class_7471 message, class_2556.class_7602 params) {
        receivedMessages.add("[chat] " + params.applyChatDecoration(message.getContent()).getString());
        field_13987.method_14364(new class_7438(message, params));
    }

    @Override
    protected void onDeathDone(class_1282 source) {
        field_13995.method_3760().broadcast(class_2561.method_43470(getNameString() + (source.method_5529() == null ? " died" : " was slain by " + source.method_5529().method_5477().getString())), false);
        // Respawns by itself; in the game the client asks for the respawn with a status packet.
        field_13995.execute(() -> { if (field_13995.method_3760().method_14602(method_5667()) == this) field_13995.method_3760().respawn(this); });
    }
}
