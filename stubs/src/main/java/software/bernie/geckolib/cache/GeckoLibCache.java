// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.GeckoLibCache: a small working replacement written from the mod's calls.
package software.bernie.geckolib.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2960;

/** Loads animation files (assets/<namespace>/<path> on the class path): animation name -> length in seconds. */
public final class GeckoLibCache {
    private static final Map<String, Map<String, Double>> ANIMATIONS = new ConcurrentHashMap<>();

    private GeckoLibCache() {}

    /**
     * GeckoLib fills its cache during the game's resource reload and holds baked animations. This
     * stub reads a file lazily from the class path on first request and keeps only each
     * animation's length.
     */
    public static Map<String, Double> getAnimationLengths(class_2960 file) {
        if (file == null) return Collections.emptyMap();
        return ANIMATIONS.computeIfAbsent(file.toString(), GeckoLibCache::load);
    }

    /** True when the animation file was found on the class path. */
    public static boolean exists(class_2960 file) {
        return file != null && resource(file.toString()) != null;
    }

    private static String resource(String id) {
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = "assets/" + ns + "/" + id.substring(colon + 1);
        return GeckoLibCache.class.getClassLoader().getResource(path) == null ? null : path;
    }

    private static Map<String, Double> load(String id) {
        Map<String, Double> out = new LinkedHashMap<>();
        String path = resource(id);
        if (path == null) return out;
        try (InputStream in = GeckoLibCache.class.getClassLoader().getResourceAsStream(path)) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject anims = root.has("animations") ? root.getAsJsonObject("animations") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : anims.entrySet()) {
                JsonObject a = e.getValue().getAsJsonObject();
                out.put(e.getKey(), a.has("animation_length") ? a.get("animation_length").getAsDouble() : 0.0);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad animation file " + id, e);
        }
        return out;
    }
}
