// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.math.MatrixStack (intermediary class_4587); plain behaviour only.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    public void method_22903() { stack.push(new Matrix4f(stack.peek())); }
    /**
     * A pop at the last entry is ignored here; the real stack removes it regardless.
     */
    public void method_22909() { if (stack.size() > 1) stack.pop(); }
    public void method_46416(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void method_22905(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void method_22907(Quaternionf q) { stack.peek().rotate(q); }
    public Matrix4f peek() { return stack.peek(); }
    public boolean isEmpty() { return stack.size() == 1; }
    /** Where the current matrix puts the local origin, for the frame record. */
    public String describeOrigin() {
        Vector3f v = stack.peek().transformPosition(new Vector3f());
        Vector3f s = stack.peek().getScale(new Vector3f());
        return String.format(java.util.Locale.ROOT, "(%.2f, %.2f, %.2f) scale %.2f", v.x, v.y, v.z, s.x);
    }
}
