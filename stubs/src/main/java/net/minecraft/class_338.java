// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.ChatHud (intermediary class_338); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_338 {
    private final class_310 client;
    /** Received messages, newest first, with the HUD tick they arrived at. */
    public final List<Line> messages = new ArrayList<>();

    public record Line(class_2561 text, int addedTime) {}

    public class_338(class_310 client) { this.client = client; }

    public void method_1812(class_2561 message) {
        StringBuilder colours = new StringBuilder();
        for (class_2561 s : message.getSiblings()) if (s.getStyle().getColor() != null) colours.append(" (").append(s.getString()).append(' ').append(s.getStyle().getColor()).append(')');
        System.out.println("[chat] " + message.getString() + colours);
        messages.add(0, new Line(message, client.field_1705 == null ? 0 : client.field_1705.getTicks()));
        while (messages.size() > 100) messages.remove(messages.size() - 1);
    }

    /** Draws the visible lines: the last 10, each for 200 ticks unless the chat screen is open. */
    public void method_1805(class_332 ctx, int currentTick, int mouseX, int mouseY, boolean focused) {
        int shown = 0;
        int y = ctx.method_51443() - 40;
        for (Line line : messages) {
            // Fixed 10 or 20 lines; vanilla takes the count from the chat height options.
            if (shown >= (focused ? 20 : 10)) break;
            if (!focused && currentTick - line.addedTime() >= 200) continue;
            ctx.drawTextWithShadow(client.field_1772, line.text(), 4, y - shown * 9, 0xFFFFFF);
            shown++;
        }
    }


    public void clear() { messages.clear(); }
}
