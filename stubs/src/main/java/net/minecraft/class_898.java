// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRenderDispatcher (intermediary class_898); records each entity it renders.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_898 {
    /** Renderer factories by entity class (EntityRendererRegistry in Fabric); looked up along the entity's superclasses. */
    public static final Map<Class<?>, class_5617<?>> FACTORIES = new LinkedHashMap<>();

    private final class_310 client;
    private final Map<Class<?>, class_897<?>> renderers = new HashMap<>();
    private class_5617.class_5618 ctx;
    private class_1007 playerRenderer;
    /** Set when method_3954 ran to its end (so the caller can tell a skipped entity). */
    public boolean lastRendered;

    public class_898(class_310 client) { this.client = client; }

    public static <E extends class_1297> void register(Class<E> type, class_5617<E> factory) { FACTORIES.put(type, factory); }

    public void reload(class_5617.class_5618 ctx) {
        this.ctx = ctx;
        renderers.clear();
        playerRenderer = new class_1007(ctx, false);
    }


    @SuppressWarnings("unchecked")
    public <E extends class_1297> class_897<? super E> getRenderer(E entity) {
        // Every player gets the wide-arm renderer; the game picks the slim one by the player's
        // skin model.
        if (entity instanceof class_742) return (class_897<? super E>) (class_897<?>) playerRenderer;
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            class_897<?> r = renderers.get(c);
            if (r != null) return (class_897<? super E>) r;
            class_5617<?> f = FACTORIES.get(c);
            if (f != null) { r = f.create(ctx); renderers.put(c, r); return (class_897<? super E>) r; }
        }
        return (class_897<? super E>) renderers.computeIfAbsent(class_1297.class, k -> new Plain(ctx));
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // No shadow, flames or hitbox are drawn, unlike the game.
        matrices.method_22903();
        matrices.method_46416((float) x, (float) y, (float) z);
        if (entity instanceof software.bernie.geckolib.animatable.GeoAnimatable
                && software.bernie.geckolib.renderer.GeoEntityRenderer.renderEntity(entity, yaw, tickDelta, matrices, vertexConsumers, light)) {
            client.record("entity #" + entity.method_5628() + " " + entity.getClass().getSimpleName() + " rendered by GeoEntityRenderer");
            client.record("  " + software.bernie.geckolib.renderer.GeoEntityRenderer.RENDERED.get(entity.method_5628()));
        } else {
            class_897<? super E> r = getRenderer(entity);
            client.record("entity #" + entity.method_5628() + " " + entity.getClass().getSimpleName() + " rendered by " + r.getClass().getSimpleName());
            r.render(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        }
        matrices.method_22909();
        lastRendered = true;
    }

    /** Renderer for entities nobody registered one for: no texture. */
    static class Plain extends class_897<class_1297> {
        Plain(class_5617.class_5618 ctx) { super(ctx); }
        @Override public class_2960 getTexture(class_1297 entity) { return null; }
    }
}
