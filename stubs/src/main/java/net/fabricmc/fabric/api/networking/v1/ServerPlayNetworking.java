// Stand-in for Fabric API networking.v1 ServerPlayNetworking: payloads really encoded and delivered in the one-JVM integrated game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    /**
     * There is one receiver table for all players, and Fabric's per-player registerReceiver is
     * absent here.
     */
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final Deque<Sent> SENT = new ArrayDeque<>();
    private static final int SENT_KEPT = 512;

    private ServerPlayNetworking() {
    }

    /** Registers the server's receiver for a client-to-server payload type (the type must be registered in playC2S first). */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(handler, "handler");
        if (PayloadTypeRegistry.playC2S().codec(type) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type + "\" for play c2s");
        }
        synchronized (RECEIVERS) {
            return RECEIVERS.putIfAbsent(type, handler) == null;
        }
    }

    /** The payload types the server has a receiver for, in registration order. */
    public static List<class_8710.class_9154<?>> receivers() {
        synchronized (RECEIVERS) {
            return List.copyOf(RECEIVERS.keySet());
        }
    }

    /**
     * Encodes the payload with its playS2C codec now (unregistered: IllegalArgumentException) and, when the player has
     * a client, hands the bytes to that client, which decodes them and calls its receiver on its next tick.
     */
    public static void send(class_3222 player, class_8710 payload) {
        Objects.requireNonNull(player, "Server player entity cannot be null");
        Objects.requireNonNull(payload, "Payload cannot be null");
        class_8710.class_9154<?> id = payload.method_56479();
        byte[] bytes = PayloadTypeRegistry.playS2C().encode(payload);
        class_3244 handler = player.field_13987;
        class_634 connection = handler == null ? null : handler.client;
        record(new Sent(player, payload, bytes.length, connection != null));
        // A player with no client only gets a record marked undelivered, and the payload goes
        // nowhere.
        if (connection != null) {
            class_310 client = class_310.method_1551();
            client.execute(() -> ClientPlayNetworking.receive(client, id, bytes));
        }
    }

    /** Called on the server's tick for bytes a client sent: decodes them and calls the server receiver with the sender. */
    @SuppressWarnings("unchecked")
    public static void receive(MinecraftServer server, UUID sender, class_8710.class_9154<?> id, byte[] bytes) {
        class_8710 payload = PayloadTypeRegistry.playC2S().decode(id, bytes);
        class_3222 player = server.method_3760().method_14602(sender);
        PlayPayloadHandler<class_8710> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        }
        if (player == null || handler == null) {
            return; // sender gone, or nobody listens on this channel: dropped, as the game does
        }
        handler.receive(payload, new ContextImpl(server, player));
    }

    /** The last payloads sent to players (most recent last), whether or not the player had a client to deliver to. */
    public static List<Sent> sent() {
        synchronized (SENT) {
            return List.copyOf(SENT);
        }
    }

    private static void record(Sent sent) {
        synchronized (SENT) {
            SENT.addLast(sent);
            while (SENT.size() > SENT_KEPT) {
                SENT.removeFirst();
            }
        }
    }

    public record Sent(class_3222 player, class_8710 payload, int bytes, boolean delivered) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric's Context also gives responseSender(), while this one gives only the server and the
     * player.
     */
    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }

    private record ContextImpl(MinecraftServer server, class_3222 player) implements Context {
    }
}
