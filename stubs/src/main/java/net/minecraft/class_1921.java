// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderLayer (intermediary class_1921); plain behaviour only.
package net.minecraft;

public class class_1921 {
    public final String name;
    public final class_2960 texture;

    protected class_1921(String name, class_2960 texture) { this.name = name; this.texture = texture; }

    public static class_1921 eyes(class_2960 t) { return new class_1921("eyes", t); }

    @Override public String toString() { return texture == null ? name : name + "[" + texture + "]"; }
}
