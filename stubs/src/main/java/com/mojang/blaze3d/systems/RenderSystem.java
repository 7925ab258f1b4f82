// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.systems.RenderSystem (not remapped); plain state holder, no GPU.
package com.mojang.blaze3d.systems;

/**
 * Each call only stores the state in these static fields; Minecraft's RenderSystem also applies it
 * through OpenGL.
 */
public class RenderSystem {
    public static boolean depthTest = true, depthMask = true, blend = false, defaultBlendFunc = false;
    public static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void disableDepthTest() { depthTest = false; }
    public static void enableDepthTest() { depthTest = true; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void enableBlend() { blend = true; }
    public static void defaultBlendFunc() { defaultBlendFunc = true; }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
}
