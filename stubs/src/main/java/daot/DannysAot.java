// Stand-in for Danny's Attack on Titan (daot) DannysAot, the mod's main entrypoint: a small working replacement written from the mod's calls.
package daot;

import daot.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2400;

/** Danny's main entrypoint: its sounds, particle types and networking (payloads, key handlers, stamina). */
public class DannysAot implements ModInitializer {
    public static final String MOD_ID = "dannys-aot";
    public static final class_2400 NAPE_STEAM_PARTICLE = new class_2400(MOD_ID + ":nape_steam");
    public static final class_2400 SHIFTER_TRAIL_PARTICLE = new class_2400(MOD_ID + ":shifter_trail");
    public static final class_2400 PRESHIFT_LIGHTNING_PARTICLE = new class_2400(MOD_ID + ":preshift_lightning");
    private static boolean initialized;

    @Override
    public void onInitialize() {
        init();
    }

    /** Registers Danny's sounds and networking once. */
    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        ModSounds.register();
        ModNetworking.register();
    }
}
