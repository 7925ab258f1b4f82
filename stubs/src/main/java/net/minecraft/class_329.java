// Stand-in for Minecraft 1.21.1 net.minecraft.client.gui.hud.InGameHud (intermediary class_329); each part records what it draws.
package net.minecraft;

import java.util.Collection;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;
    private int ticks;
    private class_2561 overlayMessage;
    private int overlayRemaining;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
    }

    public class_338 method_1743() { return chatHud; }
    public int getTicks() { return ticks; }
    public void tick() { ticks++; if (overlayRemaining > 0) overlayRemaining--; }

    /**
     * The tinted flag is ignored and the text is also printed to the console; the real HUD stores
     * the flag and prints nothing.
     */
    public void setOverlayMessage(class_2561 message, boolean tinted) {
        System.out.println("[action bar] " + message.getString());
        overlayMessage = message;
        overlayRemaining = 60;
    }


    /** The game's layered drawer: the HUD parts unless hudHidden, then the overlays drawn regardless. */
    public void method_1753(class_332 ctx, class_9779 tickCounter) {
        if (client.field_1724 == null) return;
        if (!client.field_1690.field_1842) {
            method_55805(ctx, tickCounter);
            method_56136(ctx, tickCounter);
            method_1765(ctx, tickCounter);
            renderDannyHuds(ctx);
            renderOverlayMessage(ctx, tickCounter);
            method_55802(ctx, tickCounter);
        } else {
            ctx.record("hud hidden");
        }
    }

    private void method_55805(class_332 ctx, class_9779 tickCounter) {
        method_1759(ctx, tickCounter);
        int x = ctx.method_51421() / 2 - 91;
        method_1754(ctx, x);
        method_1760(ctx);
        method_1741(ctx);
    }

    private void method_1759(class_332 ctx, class_9779 tickCounter) {
        if (dannyHidesHotbar()) return;
        class_1657 p = client.field_1724;
        ctx.drawGuiTexture("hud/hotbar", ctx.method_51421() / 2 - 91, ctx.method_51443() - 22, 182, 22);
        ctx.record("hotbar selected slot " + p.method_31548().field_7545 + " main hand " + p.method_6047() + " off hand " + p.method_6079());
    }

    private void method_1754(class_332 ctx, int x) {
        ctx.drawGuiTexture("hud/experience_bar_background", x, ctx.method_51443() - 29, 182, 5);
    }

    private void method_56136(class_332 ctx, class_9779 tickCounter) {
        ctx.record("experience level");
    }

    private void method_1760(class_332 ctx) {
        if (dannyHidesHotbar()) return;
        class_1657 p = client.field_1724;
        int left = ctx.method_51421() / 2 - 91, right = ctx.method_51421() / 2 + 91, top = ctx.method_51443() - 39;
        float max = p.method_6063();
        int health = (int) Math.ceil(p.method_6032());
        int rows = (int) Math.ceil(max / 2.0F / 10.0F);
        int rowHeight = Math.max(10 - (rows - 2), 3);
        // Only one heart sprite is drawn and absorption is passed as zero, unlike the real HUD,
        // which draws a heart per two health and shows absorption.
        method_37298(ctx, p, left, top, rowHeight, -1, max, health, health, 0, false);
        method_58478(ctx, p, top, rows, rowHeight, left);
        method_58477(ctx, p, top, right);
    }

    private void method_37298(class_332 ctx, class_1657 player, int x, int y, int lines, int regeneratingHeartIndex, float maxHealth, int lastHealth, int health, int absorption, boolean blinking) {
        ctx.drawGuiTexture("hud/heart/full", x, y, 9, 9);
        ctx.record("health bar " + health + "/" + (int) maxHealth + " (" + player.method_6032() + ")");
    }

    private static void method_58478(class_332 ctx, class_1657 player, int i, int j, int k, int x) {
        // Drawn whatever the armor value; the real HUD shows the armor row only when armor is
        // above zero.
        ctx.drawGuiTexture("hud/armor_full", x, i - (j - 1) * k - 10, 9, 9);
        ctx.record("armor bar");
    }

    private void method_58477(class_332 ctx, class_1657 player, int top, int right) {
        ctx.drawGuiTexture("hud/food_full", right - 9, top, 9, 9);
        ctx.record("food bar");
    }

    private void method_1741(class_332 ctx) {
        class_1297 v = client.field_1724.method_5854();
        if (v instanceof class_1309 mount) {
            ctx.drawGuiTexture("hud/heart/vehicle_full", ctx.method_51421() / 2 + 82, ctx.method_51443() - 39, 9, 9);
            ctx.record("mount health " + (int) Math.ceil(mount.method_6032()) + "/" + (int) mount.method_6063());
        }
    }

    private void method_1765(class_332 ctx, class_9779 tickCounter) {
        Collection<?> effects = client.field_1724.method_6026();
        if (effects.isEmpty()) return;
        int n = 0;
        for (Object e : effects) {
            // All effects go in one row at y 1, counted in from the right edge; the real HUD puts
            // harmful effects in a second row.
            ctx.drawGuiTexture("hud/effect_background", ctx.method_51421() - 25 * ++n, 1, 24, 24);
            ctx.record("status effect " + e);
        }
    }

    private void renderOverlayMessage(class_332 ctx, class_9779 tickCounter) {
        if (overlayMessage == null || overlayRemaining <= 0) return;
        ctx.drawTextWithShadow(client.field_1772, overlayMessage, ctx.method_51421() / 2 - client.field_1772.getWidth(overlayMessage) / 2, ctx.method_51443() - 68, 0xFFFFFF);
    }

    private void method_55802(class_332 ctx, class_9779 tickCounter) {
        chatHud.method_1805(ctx, ticks, 0, 0, client.currentScreen instanceof class_408);
    }

    /** Danny's AOT hides the hotbar and status bars while riding a titan (its own InGameHud mixin in the real game). */
    private boolean dannyHidesHotbar() {
        return daot.mixin.TitanHotbarHideMixin.isRidingTitanNotInEject();
    }

    /** Danny's AOT HUDs (drawn by that mod's HUD callback in the real game), each shown when its own check says so. */
    private void renderDannyHuds(class_332 ctx) {
        if (daot.ShifterStaminaHUD.isVisible()) ctx.record("danny stamina hud");
        if (daot.ODMGasHUD.isVisible()) ctx.record("danny gas hud");
        if (daot.ShifterAbilityHUD.isAbilityBarVisible()) ctx.record("danny ability bar");
    }
}
