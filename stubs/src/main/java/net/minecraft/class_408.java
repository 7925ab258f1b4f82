// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.screen.ChatScreen (intermediary class_408); plain behaviour only.
package net.minecraft;

public class class_408 extends class_437 {
    protected String text;

    public class_408(String originalChatText) {
        super(class_2561.method_43470("Chat screen"));
        this.text = originalChatText;
    }



    @Override
    public void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Records the draft text where the real chat screen draws an input field.
        ctx.record("screen chat input \"" + text + "\"");
        if (client != null) client.field_1705.method_1743().method_1805(ctx, client.field_1705.getTicks(), mouseX, mouseY, true);
    }
}
