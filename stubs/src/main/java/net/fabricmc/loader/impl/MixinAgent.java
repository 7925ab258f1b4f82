// Stand-in for Fabric Loader's Knot bootstrap of Mixin: a Java agent that starts the real Mixin library and transforms each class as it loads.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

/**
 * Premain-Class of the stubs jar: {@code java -javaagent:stubs.jar ...}. Bootstraps Mixin, registers the mixin configs of
 * every fabric.mod.json on the class path, moves the environment to DEFAULT (side CLIENT: single player holds both sides)
 * and installs a ClassFileTransformer that hands each game, stand-in and mod class to Mixin's transformClassBytes.
 */
public final class MixinAgent {
    /** Classes never handed to Mixin: the JDK, Mixin/ASM themselves, served libraries, test tooling and this loader. */
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "net/fabricmc/loader/",
        "com/google/", "io/netty/", "org/lwjgl/", "org/joml/", "org/slf4j/", "org/jetbrains/", "org/intellij/",
        "org/junit/", "junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/", "org/codehaus/", "org/hamcrest/",
        "org/assertj/", "org/mockito/", "net/bytebuddy/", "org/xml/", "org/w3c/", "kotlin/", "org/eclipse/", "com/intellij/"
    };
    private static final Map<String, Throwable> FAILURES = new ConcurrentHashMap<>();
    private static volatile IMixinTransformer transformer;
    private static volatile List<String> configs = List.of();

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        bootstrap(instrumentation);
    }

    public static void agentmain(String args, Instrumentation instrumentation) {
        bootstrap(instrumentation);
    }

    private static synchronized void bootstrap(Instrumentation instrumentation) {
        if (transformer != null) {
            return;
        }
        MixinBootstrap.init();
        Map<String, String> configToMod = new LinkedHashMap<>();
        for (ModMetadata mod : ModMetadata.readAll(ClassLoader.getSystemClassLoader())) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
                configToMod.put(config, mod.id());
            }
        }
        for (Config config : Mixins.getConfigs()) { // as Fabric Loader does: the owning mod and its compatibility level
            String modId = configToMod.get(config.getName());
            if (modId != null) {
                config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
                // This always sets the latest level, while Fabric Loader picks it from the loader
                // version the mod depends on, so older mods keep older behaviour.
                config.getConfig().decorate(FabricUtil.KEY_COMPATIBILITY, FabricUtil.COMPATIBILITY_LATEST);
            }
        }
        configs = List.copyOf(configToMod.keySet());
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        // The side is fixed to CLIENT, while Knot uses SERVER when it launches a dedicated server.
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT); // already CLIENT through SideAgent
        IMixinTransformerFactory factory = MixinServiceStandIn.transformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin did not offer its transformer factory to " + MixinServiceStandIn.class.getName()
                + " (is the service registered in META-INF/services?)");
        }
        transformer = factory.createTransformer();
        instrumentation.addTransformer(new Transformer(), false);
        System.out.println("[FabricLoader] Mixin " + MixinBootstrap.VERSION + " bootstrapped, phase "
            + MixinEnvironment.getCurrentEnvironment().getPhase() + ", side " + MixinEnvironment.getCurrentEnvironment().getSide()
            + ", configs " + configs);
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }

    /** True once the agent has bootstrapped Mixin in this JVM. */
    public static boolean active() {
        return transformer != null;
    }

    /** The mixin configs registered with Mixin, in order. */
    public static List<String> configs() {
        return configs;
    }

    /** Classes whose transformation failed, with the failure (such a class cannot be loaded). */
    public static Map<String, Throwable> failures() {
        return Map.copyOf(FAILURES);
    }

    static void rethrowFailure(String className) {
        Throwable failure = FAILURES.get(className);
        if (failure instanceof Error error) {
            throw error;
        } else if (failure instanceof RuntimeException runtime) {
            throw runtime;
        } else if (failure != null) {
            throw new IllegalStateException(failure);
        }
    }

    static boolean skipped(String internalName) {
        for (String prefix : SKIPPED) {
            if (internalName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || internalName == null || redefined != null || skipped(internalName)) {
                return null;
            }
            String name = internalName.replace('/', '.');
            try {
                byte[] result = transformer.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                // The JVM would swallow an exception thrown here and load the class untouched; instead the failure is
                // recorded and reported, and the class is refused (ClassFormatError) so the game fails as it would.
                FAILURES.put(name, t);
                System.err.println("[FabricLoader] Mixin transformation of " + name + " failed: " + t);
                t.printStackTrace();
                return ("Mixin transformation of " + name + " failed").getBytes(StandardCharsets.UTF_8);
            }
        }
    }
}
