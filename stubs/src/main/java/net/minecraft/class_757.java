// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.GameRenderer (intermediary class_757); one frame is recorded, not drawn.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_757 {
    /** Post effect of a spectated entity, by class (the game: creeper, spider, enderman). */
    public static final Map<Class<?>, class_2960> ENTITY_POST_EFFECTS = new HashMap<>();
    private static final Map<String, String> VANILLA_ENTITY_POST_EFFECTS = Map.of(
            "net.minecraft.class_1548", "shaders/post/creeper.json",
            "net.minecraft.class_1628", "shaders/post/spider.json",
            "net.minecraft.class_1560", "shaders/post/invert.json");

    private final class_310 client;
    private final class_4184 camera = new class_4184();
    private final class_759 heldItemRenderer;
    private final class_4597.class_4598 buffers = new class_4597.class_4598();
    private class_279 postProcessor;
    private boolean postProcessorEnabled;
    private int ticks;

    public class_757(class_310 client, class_759 heldItemRenderer) { this.client = client; this.heldItemRenderer = heldItemRenderer; }

    public int getTicks() { return ticks; }

    public void method_3182() { ticks++; }

    public class_279 method_3183() { return postProcessor; }

    public void method_3207() {
        if (postProcessor != null) postProcessor.close();
        postProcessor = null;
        postProcessorEnabled = false;
    }

    /** GameRenderer.loadPostProcessor: the post effect JSON from the class path; minecraft: ones are the host's own. None when missing. */
    private void method_3168(class_2960 id) {
        if (postProcessor != null) postProcessor.close();
        String s = id.toString();
        int c = s.indexOf(':');
        String ns = c < 0 ? "minecraft" : s.substring(0, c), path = c < 0 ? s : s.substring(c + 1);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = class_757.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream("assets/" + ns + "/" + path)) {
            // A missing minecraft: file still gives an enabled effect with null JSON; the game
            // warns and disables it.
            if (in == null && !ns.equals("minecraft")) throw new java.io.FileNotFoundException("assets/" + ns + "/" + path);
            JsonObject json = in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            postProcessor = new class_279(id, json);
            postProcessorEnabled = true;
        } catch (Exception e) {
            System.err.println("[GameRenderer] WARN: Failed to load shader: " + id + " (" + e + ")");
            postProcessor = null;
            postProcessorEnabled = false;
        }
    }

    /** GameRenderer.onCameraEntitySet: drops the post effect, then loads the one of the new camera entity's kind. */
    public void method_3167(class_1297 entity) {
        if (postProcessor != null) postProcessor.close();
        postProcessor = null;
        postProcessorEnabled = false;
        if (entity == null) return;
        for (Class<?> k = entity.getClass(); k != null && k != Object.class; k = k.getSuperclass()) {
            // Per-class map walked up superclasses; the game only checks creeper, spider and
            // enderman with instanceof.
            class_2960 id = ENTITY_POST_EFFECTS.get(k);
            if (id == null && VANILLA_ENTITY_POST_EFFECTS.containsKey(k.getName())) id = class_2960.method_60655("minecraft", VANILLA_ENTITY_POST_EFFECTS.get(k.getName()));
            if (id != null) { method_3168(id); return; }
        }
    }

    /** GameRenderer.render: the world (camera, entities, first-person hands), the post effect, then the HUD and screen. */
    public void method_3192(class_9779 tickCounter, boolean tick) {
        float tickDelta = tickCounter.getTickDelta(true);
        if (tick && client.field_1687 != null) renderWorld(tickDelta);
        if (postProcessor != null && postProcessorEnabled) client.record("post effect " + postProcessor);
        else client.record("post effect none");
        if (client.field_1687 != null) {
            class_332 ctx = new class_332(client, client.currentFrame());
            client.field_1705.method_1753(ctx, tickCounter);
            // Only with a world and the mouse at 0, 0; the game draws screens without a world too,
            // at the cursor.
            if (client.currentScreen != null) client.currentScreen.render(ctx, 0, 0, tickDelta);
        }
    }

    private void renderWorld(float tickDelta) {
        class_1297 focused = client.getCameraEntity();
        class_5498 p = client.field_1690.method_31044();
        camera.update(focused, !p.method_31034(), p.method_31035(), tickDelta);
        boolean third = camera.method_19333();
        client.record("camera " + p + (third ? ", third person" : ", first person") + (focused == null ? "" : " on #" + focused.method_5628()));
        class_4587 matrices = new class_4587();
        class_898 d = client.getEntityRenderDispatcher();
        double cx = focused == null ? 0 : focused.method_23317(), cy = focused == null ? 0 : focused.method_23318(), cz = focused == null ? 0 : focused.method_23321();
        for (class_1297 e : client.field_1687.getEntities()) {
            if (e.isRemoved()) continue;
            // A sleeping camera entity is skipped too; the game draws it in first person.
            if (e == focused && !third) { client.record("entity #" + e.method_5628() + " " + e.getClass().getSimpleName() + " not drawn (camera entity in first person)"); continue; }
            d.lastRendered = false;
            // Fixed full-bright light for all; the game passes each entity's light level.
            d.method_3954(e, e.method_23317() - cx, e.method_23318() - cy, e.method_23321() - cz, e.method_36454(), tickDelta, matrices, buffers, 0xF000F0);
            if (!d.lastRendered) client.record("entity #" + e.method_5628() + " " + e.getClass().getSimpleName() + " skipped");
        }
        renderHand(matrices, tickDelta);
        buffers.draw();
    }

    private void renderHand(class_4587 matrices, float tickDelta) {
        if (client.field_1724 == null) return;
        // Lacks the game's sleeping and spectator checks, so hands are drawn in those cases too.
        if (client.field_1690.method_31044().method_31034() && !client.field_1690.field_1842) {
            int before = client.currentFrame().size();
            heldItemRenderer.method_22976(tickDelta, matrices, buffers, client.field_1724, 0xF000F0);
            if (client.currentFrame().size() == before) client.record("hands not drawn");
        } else client.record("hands not drawn (" + (client.field_1690.field_1842 ? "hud hidden" : "third person") + ")");
    }
}
