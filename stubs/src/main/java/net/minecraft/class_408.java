// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ChatScreen (intermediary class_408); plain behaviour only.
package net.minecraft;

public class class_408 extends class_437 {
    protected String text;

    public class_408(String originalChatText) {
        super(class_2561.method_43470("Chat screen"));
        this.text = originalChatText;
    }

    public String getText() { return text; }
    public void setText(String t) { text = t; }

    /** Enter pressed: sends the typed line and closes the screen. */
    public void sendMessage(String chatText) {
        String s = chatText.trim();
        if (!s.isEmpty() && client != null && client.getNetworkHandler() != null) {
            client.getNetworkHandler().method_45729(s);
        }
        if (client != null) client.method_1507(null);
    }

    @Override
    public void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.record("screen chat input \"" + text + "\"");
        if (client != null) client.field_1705.method_1743().method_1805(ctx, client.field_1705.getTicks(), mouseX, mouseY, true);
    }
}
