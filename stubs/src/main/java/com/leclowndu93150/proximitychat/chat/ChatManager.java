// Stand-in for ProximityChat com.leclowndu93150.proximitychat.chat.ChatManager: a small working replacement written from the mod's calls.
package com.leclowndu93150.proximitychat.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.leclowndu93150.proximitychat.compat.ChatBubblesCompat;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * ProximityChat's chat channels. Each send takes the sending player and the message and delivers the text as a chat
 * message to its receivers: ranged (players within 32 blocks), shout (within 96), party (the sender's party
 * members), private (the sender's chosen partner, and the sender).
 */
public class ChatManager {
    public static final double RANGED_DISTANCE = 32.0;
    public static final double SHOUT_DISTANCE = 96.0;
    private static final Map<UUID, String> PARTIES = new ConcurrentHashMap<>();
    private static final Map<UUID, UUID> PRIVATE_TARGETS = new ConcurrentHashMap<>();

    public static void joinParty(class_3222 player, String party) { PARTIES.put(player.method_5667(), party); }


    public static void setPrivateTarget(class_3222 player, class_3222 target) { PRIVATE_TARGETS.put(player.method_5667(), target.method_5667()); }

    private static String name(class_3222 player) { return player.method_5477().getString(); }

    private static List<class_3222> within(class_3222 sender, double distance) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : sender.method_51469().getPlayers()) {
            double dx = p.method_23317() - sender.method_23317(), dy = p.method_23318() - sender.method_23318(), dz = p.method_23321() - sender.method_23321();
            if (dx * dx + dy * dy + dz * dz <= distance * distance) out.add(p);
        }
        return out;
    }

    private static void deliver(List<class_3222> receivers, String text) {
        for (class_3222 p : receivers) p.method_7353(class_2561.method_43470(text), false);
    }

    public static void sendRangedMessage(class_3222 player, String message) {
        deliver(within(player, RANGED_DISTANCE), "<" + name(player) + "> " + message);
        ChatBubblesCompat.sendBubble(player, message);
    }

    public static void sendShoutMessage(class_3222 player, String message) {
        deliver(within(player, SHOUT_DISTANCE), "§6[Shout] §r<" + name(player) + "> " + message);
        ChatBubblesCompat.sendBubble(player, message);
    }

    public static void sendPartyMessage(class_3222 player, String message) {
        String party = PARTIES.get(player.method_5667());
        if (party == null) {
            player.method_7353(class_2561.method_43470("§cYou are not in a party."), false);
            return;
        }
        List<class_3222> members = new ArrayList<>();
        for (class_3222 p : player.method_51469().getServer().method_3760().getPlayerList())
            if (party.equals(PARTIES.get(p.method_5667()))) members.add(p);
        deliver(members, "§9[Party] §r<" + name(player) + "> " + message);
    }

    public static void sendPrivateMessage(class_3222 player, String message) {
        UUID targetId = PRIVATE_TARGETS.get(player.method_5667());
        class_3222 target = targetId == null ? null : player.method_51469().getServer().method_3760().method_14602(targetId);
        if (target == null) {
            player.method_7353(class_2561.method_43470("§cNo private chat partner."), false);
            return;
        }
        target.method_7353(class_2561.method_43470("§d[From " + name(player) + "] §r" + message), false);
        if (target != player) player.method_7353(class_2561.method_43470("§d[To " + name(target) + "] §r" + message), false);
    }
}
