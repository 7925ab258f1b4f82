// Stand-in for Danny's Attack on Titan (daot) client entrypoint: a small working replacement written from the mod's calls.
package daot;

import daot.network.StaminaSyncPayload;
import daot.network.TitanKeyPayload;

import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Danny's client: the titan keys (attack = the attack key, sprint = the sprint key, and its own ability, arm, roar and
 * stealth keys) sent to the server as TitanKeyPayload, the stamina HUD's values, and the titans' GeckoLib renderers.
 */
public class DannysAotClient implements ClientModInitializer {
    public static final String CATEGORY = "category.dannys-aot.titan";
    public static final class_304 ABILITY_KEY = new class_304("key.dannys-aot.ability", GLFW.GLFW_KEY_R, CATEGORY);
    public static final class_304 SECOND_ABILITY_KEY = new class_304("key.dannys-aot.ability_2", GLFW.GLFW_KEY_F, CATEGORY);
    public static final class_304 THIRD_ABILITY_KEY = new class_304("key.dannys-aot.ability_3", GLFW.GLFW_KEY_G, CATEGORY);
    public static final class_304 ARM_KEY = new class_304("key.dannys-aot.arm", GLFW.GLFW_KEY_X, CATEGORY);
    public static final class_304 ROAR_KEY = new class_304("key.dannys-aot.roar", GLFW.GLFW_KEY_B, CATEGORY);
    public static final class_304 STEALTH_KEY = new class_304("key.dannys-aot.stealth", GLFW.GLFW_KEY_K, CATEGORY);
    private static boolean initialized, lastSprint, armRaised;

    @Override
    public void onInitializeClient() {
        init();
    }

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        ClientPlayNetworking.registerGlobalReceiver(StaminaSyncPayload.ID, (payload, context) -> context.client().execute(() ->
                ShifterStaminaHUD.onSync(payload.stamina(), payload.maxStamina(), payload.isBeast(), payload.isFounder())));
        ClientTickEvents.END_CLIENT_TICK.register(DannysAotClient::clientTick);
        titanRenderer(ArmoredTitanEntity.class, ArmoredTitanModel::new);
        titanRenderer(AttackTitanEntity.class, AttackTitanModel::new);
        titanRenderer(FemaleTitanEntity.class, FemaleTitanModel::new);
        titanRenderer(ColossalTitanEntity.class, ColossalTitanModel::new);
        titanRenderer(BeastTitanEntity.class, () -> new BasicTitanModel<>("beasttitan", "body", "head", "mouth", "nape"));
        titanRenderer(WarhammerTitanEntity.class, () -> new BasicTitanModel<>("warhammertitan", "body", "head", "jaw", "mouth", "nape"));
        titanRenderer(TestShifterTitanEntity.class, () -> new BasicTitanModel<>("jawtitan", "body", "head", "jaw", "nape"));
        titanRenderer(TripleTTitanEntity.class, () -> new BasicTitanModel<>("tripletitan", "body", "head", "jaw", "nape"));
        titanRenderer(OgreShifterTitanEntity.class, () -> new BasicTitanModel<>("ogretitan", "body", "head", "jaw", "nape"));
        titanRenderer(FoundingTitanEntity.class, () -> new BasicTitanModel<>("foundingtitan", "body", "head", "jaw", "nape"));
        titanRenderer(CartShifterTitanEntity.class, () -> new BasicTitanModel<>("carttitan", "body", "head", "jaw", "nape"));
        titanRenderer(PureTitanEntity.class, () -> new BasicTitanModel<>("puretitan", "body", "head", "jaw"));
    }

    private static <T extends TitanEntity> void titanRenderer(Class<T> type, Supplier<? extends GeoModel<T>> model) {
        GeoEntityRenderer.register(type, () -> {
            GeoEntityRenderer<T> renderer = new GeoEntityRenderer<>(model.get());
            return renderer.addRenderLayer(new AutoGlowingGeoLayer<>(renderer));
        });
    }

    private static void send(int action, int value) {
        ClientPlayNetworking.send(new TitanKeyPayload(action, value));
    }

    static void clientTick(class_310 client) {
        if (client.field_1724 == null) return;
        while (STEALTH_KEY.method_1436()) send(TitanKeyPayload.STEALTH, 0);
        if (!(client.field_1724.method_5854() instanceof ShifterTitan)) {
            while (ABILITY_KEY.method_1436() | SECOND_ABILITY_KEY.method_1436() | THIRD_ABILITY_KEY.method_1436()
                    | ARM_KEY.method_1436() | ROAR_KEY.method_1436()) {
            }
            lastSprint = false;
            armRaised = false;
            return;
        }
        while (client.field_1690.field_1886.method_1436()) send(TitanKeyPayload.ATTACK, 0);
        while (ABILITY_KEY.method_1436()) send(TitanKeyPayload.ABILITY, 1);
        while (SECOND_ABILITY_KEY.method_1436()) send(TitanKeyPayload.ABILITY, 2);
        while (THIRD_ABILITY_KEY.method_1436()) send(TitanKeyPayload.ABILITY, 3);
        while (ROAR_KEY.method_1436()) send(TitanKeyPayload.ROAR, 0);
        while (ARM_KEY.method_1436()) {
            armRaised = !armRaised;
            send(TitanKeyPayload.ARM, armRaised ? 1 : 0);
        }
        boolean sprint = client.field_1690.field_1867.method_1434();
        if (sprint != lastSprint) {
            lastSprint = sprint;
            send(TitanKeyPayload.SPRINT, sprint ? 1 : 0);
        }
    }
}
