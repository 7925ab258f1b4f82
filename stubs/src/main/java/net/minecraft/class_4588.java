// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumer (intermediary class_4588); plain behaviour only.
package net.minecraft;

public interface class_4588 {
    /** Adds one vertex; stand-in consumers count them. */
    class_4588 vertex(float x, float y, float z);
}
