// Stand-in for Minecraft 1.21.1 net.minecraft.network.PacketByteBuf (intermediary class_2540), a ByteBuf over a parent buffer; plain behaviour only.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    /**
     * Keeps its own read and write indices, while the game's buffer moves the parent's.
     */
    public class_2540(ByteBuf parent) { super(parent); }

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & -128) != 0) { buf.writeByte(value & 127 | 128); value >>>= 7; }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int i = 0, j = 0;
        byte b;
        do {
            b = buf.readByte();
            i |= (b & 127) << j++ * 7;
            if (j > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return i;
    }

    public class_2540 writeVarInt(int value) { writeVarInt(this, value); return this; }
    public int readVarInt() { return readVarInt(this); }
}
