// Stand-in for Fabric API networking.v1 PayloadTypeRegistry: payload ids and their codecs per direction; encodes/decodes for the transport.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Only the play directions exist, unlike Fabric API, which also offers configuration registries;
 * register returns nothing here, where Fabric's returns the id paired with its codec; ids, codec,
 * name, encode and decode are helpers of this stub's in-process transport, not part of Fabric
 * API's public interface.
 */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play c2s");
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play s2c");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public synchronized <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(codec, "codec");
        if (codecs.containsKey(id)) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered for " + name + "!");
        }
        codecs.put(id, codec);
    }

    /** The registered payload ids, in registration order. */
    public synchronized List<class_8710.class_9154<?>> ids() {
        return List.copyOf(codecs.keySet());
    }

    public synchronized class_9139<? super B, ?> codec(class_8710.class_9154<?> id) {
        return codecs.get(id);
    }

    public String name() {
        return name;
    }

    /** Encodes the payload with its registered codec into a class_9129 over a netty buffer; fails loudly when unregistered. */
    @SuppressWarnings("unchecked")
    public byte[] encode(class_8710 payload) {
        Objects.requireNonNull(payload, "payload");
        class_8710.class_9154<?> id = payload.method_56479();
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) (Object) codec(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " (" + payload.getClass().getName() + ") is not registered for " + name);
        }
        ByteBuf raw = Unpooled.buffer();
        class_9129 buf = new class_9129(raw);
        codec.encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        raw.release();
        return bytes;
    }

    /** Decodes bytes written by encode(...) with the codec registered for the id; the whole buffer must be read. */
    @SuppressWarnings("unchecked")
    public class_8710 decode(class_8710.class_9154<?> id, byte[] bytes) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) (Object) codec(id);
        if (codec == null) {
            throw new IllegalStateException("Received payload " + id + " that is not registered for " + name);
        }
        class_9129 buf = new class_9129(Unpooled.wrappedBuffer(bytes));
        class_8710 payload = codec.decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + id + " was larger than I expected, found " + buf.readableBytes() + " bytes extra");
        }
        if (payload == null || payload.method_56479() != id && !id.equals(payload.method_56479())) {
            throw new IllegalStateException("Payload " + id + " decoded to " + payload);
        }
        return payload;
    }
}
