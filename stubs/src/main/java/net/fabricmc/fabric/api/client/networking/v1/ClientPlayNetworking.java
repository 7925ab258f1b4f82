// Stand-in for Fabric API client.networking.v1 ClientPlayNetworking: payloads really encoded and delivered in the one-JVM integrated game.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    private ClientPlayNetworking() {
    }

    /** Registers the client's receiver for a server-to-client payload type (the type must be registered in playS2C first). */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(handler, "handler");
        if (PayloadTypeRegistry.playS2C().codec(type) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type + "\" for play s2c");
        }
        synchronized (RECEIVERS) {
            return RECEIVERS.putIfAbsent(type, handler) == null;
        }
    }

    /** The payload types the client has a receiver for, in registration order. */
    public static List<class_8710.class_9154<?>> receivers() {
        synchronized (RECEIVERS) {
            return List.copyOf(RECEIVERS.keySet());
        }
    }

    /**
     * Encodes the payload with its playC2S codec now (unregistered: IllegalArgumentException) and hands the bytes to the
     * integrated server, which decodes them on its next tick and calls its receiver with the server player of this client.
     */
    public static void send(class_8710 payload) {
        Objects.requireNonNull(payload, "Payload cannot be null");
        class_310 client = class_310.method_1551();
        class_746 player = client == null ? null : client.field_1724;
        MinecraftServer server = client == null ? null : client.getServer();
        // Fabric API sends over the connection to any server; here a client without an integrated
        // server throws.
        if (player == null || server == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        class_8710.class_9154<?> id = payload.method_56479();
        byte[] bytes = PayloadTypeRegistry.playC2S().encode(payload);
        UUID sender = player.method_5667();
        server.execute(() -> ServerPlayNetworking.receive(server, sender, id, bytes));
    }

    /** Called on the client's tick for bytes the server sent: decodes them and calls the client receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, class_8710.class_9154<?> id, byte[] bytes) {
        class_8710 payload = PayloadTypeRegistry.playS2C().decode(id, bytes);
        PlayPayloadHandler<class_8710> handler;
        synchronized (RECEIVERS) {
            handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        }
        if (handler == null) {
            return; // no receiver on this channel: ignored, as the game does with an unknown custom payload
        }
        handler.receive(payload, new ContextImpl(client, client.field_1724));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Fabric API's Context also has responseSender(); this one does not.
     */
    public interface Context {
        class_310 client();

        class_746 player();
    }

    private record ContextImpl(class_310 client, class_746 player) implements Context {
    }
}
