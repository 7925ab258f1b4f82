// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.OverlayTexture (intermediary class_4608); plain behaviour only.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = packUv(0, 10);

    public static int packUv(int u, int v) { return u | v << 16; }
}
