// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodecs (intermediary class_9135); plain behaviour only.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface class_9135 {
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.of((buf, v) -> buf.writeBoolean(v), ByteBuf::readBoolean);
    class_9139<ByteBuf, Integer> field_48550 = class_9139.of((buf, v) -> class_2540.writeVarInt(buf, v), buf -> class_2540.readVarInt(buf));
    class_9139<ByteBuf, Integer> field_49675 = class_9139.of((buf, v) -> buf.writeInt(v), ByteBuf::readInt);
    class_9139<ByteBuf, Float> FLOAT = class_9139.of((buf, v) -> buf.writeFloat(v), ByteBuf::readFloat);
    class_9139<ByteBuf, Double> DOUBLE = class_9139.of((buf, v) -> buf.writeDouble(v), ByteBuf::readDouble);
    class_9139<ByteBuf, Long> LONG = class_9139.of((buf, v) -> buf.writeLong(v), ByteBuf::readLong);
    class_9139<ByteBuf, String> STRING = class_9139.of(
            (buf, v) -> { byte[] b = v.getBytes(StandardCharsets.UTF_8); class_2540.writeVarInt(buf, b.length); buf.writeBytes(b); },
            buf -> { int n = class_2540.readVarInt(buf); byte[] b = new byte[n]; buf.readBytes(b); return new String(b, StandardCharsets.UTF_8); });
}
