// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.Screen (intermediary class_437); plain behaviour only.
package net.minecraft;

public class class_437 {
    protected final class_2561 title;
    protected class_310 client;

    protected class_437(class_2561 title) { this.title = title; }

    /**
     * Only stores the client; the real init also sets the screen size and font.
     */
    public void init(class_310 client) { this.client = client; }
    public void render(class_332 ctx, int mouseX, int mouseY, float delta) { ctx.record("screen " + getClass().getSimpleName() + " \"" + title.getString() + "\""); }
    public void removed() {}
}
