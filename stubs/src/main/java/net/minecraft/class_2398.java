// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleTypes (intermediary class_2398); plain behaviour only.
package net.minecraft;

/**
 * Only three particle types are defined here, far fewer than the game registers.
 */
public class class_2398 {
    public static final class_2400 field_11204 = register("cloud", new class_2400(false));
    public static final class_2396<class_2388> field_11206 = register("falling_dust", new class_2396<class_2388>(false) {});
    public static final class_2400 field_17430 = register("campfire_cosy_smoke", new class_2400(true));

    private static <T extends class_2396<?>> T register(String id, T type) {
        return class_2378.method_10230(class_7923.PARTICLE_TYPE, class_2960.ofVanilla(id), type);
    }

    public static void bootstrap() {}
}
