// Stand-in for Fabric Loader's FabricLoaderImpl: reads fabric.mod.json from the class path and runs the mods' main and client entrypoints.
package net.fabricmc.loader.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoaderImpl {
    private static List<ModMetadata> mods;
    private static final List<Object> MAIN = new ArrayList<>();
    private static final List<Object> CLIENT = new ArrayList<>();

    private FabricLoaderImpl() {
    }

    /**
     * Runs once per JVM: creates every "main" entrypoint and calls onInitialize, then every "client" entrypoint and calls
     * onInitializeClient (the integrated game is a client), as Fabric Loader does when the game starts; mods in the order
     * of ModMetadata.readAll (dependencies first). Dependencies are not version-checked: Minecraft, Fabric and the outside
     * mods are stand-ins without a fabric.mod.json of their own. The Java agent
     * (MixinAgent) must be active so that the mod's mixins apply to the classes loaded from here on.
     */
    public static synchronized void launch() {
        if (mods != null) {
            return;
        }
        if (!MixinAgent.active()) {
            throw new IllegalStateException("Mixin is not bootstrapped: start the JVM with -javaagent:<stubs jar> (net.fabricmc.loader.impl.MixinAgent)");
        }
        List<ModMetadata> found = ModMetadata.readAll(classLoader());
        mods = List.copyOf(found);
        for (ModMetadata mod : found) {
            for (String value : mod.entrypoints("main")) {
                ModInitializer init = create(mod, value, ModInitializer.class);
                MAIN.add(init);
                init.onInitialize();
            }
        }
        for (ModMetadata mod : found) {
            for (String value : mod.entrypoints("client")) {
                ClientModInitializer init = create(mod, value, ClientModInitializer.class);
                CLIENT.add(init);
                init.onInitializeClient();
            }
        }
        for (ModMetadata mod : found) { // one line per mod that has entrypoints
            if (!mod.entrypoints("main").isEmpty() || !mod.entrypoints("client").isEmpty()) {
                System.out.println("[FabricLoader] Entrypoints ran: main=" + String.join(",", mod.entrypoints("main"))
                    + " client=" + String.join(",", mod.entrypoints("client")));
            }
        }
    }

    /** The mods found by launch() (empty before). */
    public static synchronized List<ModMetadata> mods() {
        return mods == null ? List.of() : mods;
    }

    /** The entrypoint objects created by launch() for the key ("main" or "client"), in the order they ran. */
    public static synchronized List<Object> entrypoints(String key) {
        return List.copyOf(key.equals("main") ? MAIN : key.equals("client") ? CLIENT : List.of());
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : FabricLoaderImpl.class.getClassLoader();
    }

    /** Fabric's default language adapter: "pkg.Class" (new instance) or "pkg.Class::field" (a static field's value). */
    private static <T> T create(ModMetadata mod, String value, Class<T> type) {
        try {
            String[] parts = value.split("::", 2);
            Class<?> cls = Class.forName(parts[0], true, classLoader());
            Object instance;
            // Fabric's default adapter also accepts a method name after "::" and proxies it, while
            // here only a field is looked up, so a method name fails.
            if (parts.length == 2) {
                Field field = cls.getDeclaredField(parts[1]);
                field.setAccessible(true);
                instance = field.get(null);
            } else {
                instance = cls.getDeclaredConstructor().newInstance();
            }
            if (!type.isInstance(instance)) {
                throw new IllegalStateException(value + " is not a " + type.getSimpleName());
            }
            return type.cast(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + mod.id() + ": cannot create entrypoint " + value, e);
        }
    }
}
