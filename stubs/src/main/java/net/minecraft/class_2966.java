// Stand-in for Minecraft 1.21.1 net.minecraft.Bootstrap (intermediary class_2966); plain behaviour only.
package net.minecraft;

public class class_2966 {
    private static volatile boolean initialized;

    /** Fills the registries with the host's own entries (attributes, effects, sounds, particles, blocks, items). */
    public static synchronized void initialize() {
        if (initialized) return;
        initialized = true;
        class_5134.bootstrap();
        class_1294.bootstrap();
        class_3417.bootstrap();
        class_2398.bootstrap();
        class_2246.bootstrap();
        class_1802.bootstrap();
    }
}
