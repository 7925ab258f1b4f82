// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderTickCounter (intermediary class_9779); plain behaviour only.
package net.minecraft;

public class class_9779 {
    private float tickDelta;

    public float getTickDelta(boolean ignoreFreeze) { return tickDelta; }
    public void setTickDelta(float d) { tickDelta = d; }
}
