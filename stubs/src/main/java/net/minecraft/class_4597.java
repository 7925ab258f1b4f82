// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.VertexConsumerProvider (intermediary class_4597); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** VertexConsumerProvider.Immediate: hands out one counting consumer per layer, drawn at the end of the frame. */
    class class_4598 implements class_4597 {
        public final Map<String, int[]> vertexCounts = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            // Layers that print alike share one count.
            int[] count = vertexCounts.computeIfAbsent(layer.toString(), k -> new int[1]);
            return new class_4588() {
                @Override public class_4588 vertex(float x, float y, float z) { count[0]++; return this; }
            };
        }

        public void draw() { vertexCounts.clear(); }
    }
}
