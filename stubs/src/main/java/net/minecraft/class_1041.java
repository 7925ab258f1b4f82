// Stand-in for Minecraft 1.21.1 net.minecraft.client.util.Window (intermediary class_1041); no real window: size and GUI scale only.
package net.minecraft;

public class class_1041 {
    private final long handle;
    private int framebufferWidth, framebufferHeight;
    private double scaleFactor;

    /**
     * The game's Window creates a GLFW window from its settings; this one only stores the given
     * handle and sizes.
     */
    public class_1041(long handle, int width, int height, double scaleFactor) {
        this.handle = handle; this.framebufferWidth = width; this.framebufferHeight = height; this.scaleFactor = scaleFactor;
    }

    public long method_4490() { return handle; }
    public int method_4486() { int w = (int) (framebufferWidth / scaleFactor); return framebufferWidth / scaleFactor > w ? w + 1 : w; }
    public int method_4502() { int h = (int) (framebufferHeight / scaleFactor); return framebufferHeight / scaleFactor > h ? h + 1 : h; }
}
