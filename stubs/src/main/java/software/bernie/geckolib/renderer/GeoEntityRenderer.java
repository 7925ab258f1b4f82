// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoEntityRenderer: a small working replacement written from the mod's calls.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders a GeckoLib entity for a frame: runs its controllers (model.handleAnimations), reads the model's
 * texture and animation resources, draws its layers, and records what it drew (RENDERED, one line per entity).
 * Renderers are registered per entity class (register) and found by renderEntity, which the entity render
 * dispatcher calls for an entity that is a GeoAnimatable.
 */
public class GeoEntityRenderer<T extends class_1297 & GeoAnimatable> implements GeoRenderer<T> {
    private static final Map<Class<?>, Supplier<? extends GeoEntityRenderer<?>>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, GeoEntityRenderer<?>> RENDERERS = new ConcurrentHashMap<>();
    /** Last frame's record per entity id: model, resources, controllers, bones, layers. */
    public static final Map<Integer, String> RENDERED = new ConcurrentHashMap<>();

    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;

    public GeoEntityRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /**
     * GeckoLib's GeoEntityRenderer has no static registry like this one; the real class is an
     * entity renderer registered through the game's own renderer registration.
     */
    public static void register(Class<? extends class_1297> type, Supplier<? extends GeoEntityRenderer<?>> factory) {
        FACTORIES.put(type, factory);
    }

    public static GeoEntityRenderer<?> forEntity(class_1297 entity) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            Supplier<? extends GeoEntityRenderer<?>> f = FACTORIES.get(c);
            if (f != null) return RENDERERS.computeIfAbsent(c, k -> f.get());
        }
        return null;
    }

    /** Renders the entity if a GeckoLib renderer is registered for its class; false otherwise. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean renderEntity(class_1297 entity, float yaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        GeoEntityRenderer r = forEntity(entity);
        if (r == null) return false;
        r.render(entity, yaw, partialTick, poseStack, bufferSource, packedLight);
        return true;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public T getAnimatable() { return animatable; }

    /**
     * Unlike GeckoLib, which draws the baked model and its layers into the buffer source, this
     * stub draws nothing and only writes a text record into RENDERED.
     */
    public void render(T entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        this.animatable = entity;
        class_243 v = entity.method_18798();
        float speed = (float) Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350);
        // Limb swing is fixed at 0 and the swing amount is the horizontal speed, where GeckoLib
        // passes the entity's interpolated limb swing values.
        AnimationState<T> state = new AnimationState<>(entity, 0, speed, partialTick, speed > 0.015f);
        model.handleAnimations(entity, entity.method_5628(), state);
        class_2960 texture = model.getTextureResource(entity);
        class_2960 animation = model.getAnimationResource(entity);
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        StringBuilder layers = new StringBuilder();
        for (GeoRenderLayer<T> layer : renderLayers) {
            if (layer instanceof AutoGlowingGeoLayer<T> glow) {
                glow.lastDrawnTexture = null;
                glow.render(poseStack, entity, baked, null, bufferSource, null, partialTick, packedLight, 0);
                layers.append(" glowLayer=").append(glow.lastDrawnTexture == null ? "skipped" : "drawn " + glow.lastDrawnTexture);
            } else {
                layer.render(poseStack, entity, baked, null, bufferSource, null, partialTick, packedLight, 0);
                layers.append(" layer=").append(layer.getClass().getSimpleName());
            }
        }
        Map<String, AnimationController<T>> controllers = entity.getAnimatableInstanceCache().<T>getManagerForId(entity.method_5628()).getAnimationControllers();
        StringBuilder c = new StringBuilder();
        for (AnimationController<T> ctl : controllers.values()) c.append(c.length() == 0 ? "" : ", ").append(ctl.describe());
        StringBuilder bones = new StringBuilder();
        for (GeoBone b : baked.allBones())
            if (b.getRotX() != 0 || b.getRotY() != 0 || b.getRotZ() != 0) bones.append(bones.length() == 0 ? "" : " ").append(b);
        RENDERED.put(entity.method_5628(), entity.getClass().getSimpleName() + " #" + entity.method_5628()
                + " model=" + model.getClass().getSimpleName()
                + " animations=" + animation + (GeckoLibCache.exists(animation) ? "" : " (missing)")
                + " texture=" + texture + layers
                + " controllers[" + c + "]"
                + " rotatedBones[" + bones + "]");
    }

}
