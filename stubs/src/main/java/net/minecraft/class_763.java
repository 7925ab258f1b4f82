// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.item.ItemModels (intermediary class_763): item models read from assets/<ns>/models/item/*.json.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_763 {
    public static final String MISSING = "minecraft:builtin/missing";
    private final Map<String, class_1087> byId = new ConcurrentHashMap<>();

    public class_1087 method_3304(class_1792 item) {
        String id = class_918.idOf(item);
        if (id == null) return getModel(MISSING);
        int c = id.indexOf(':');
        return getModel(id.substring(0, c) + ":item/" + id.substring(c + 1));
    }

    /** The model for a model id such as "miretro:item/shifter_knife" (the missing model when its JSON is absent). */
    public class_1087 getModel(String modelId) {
        if (!modelId.contains(":")) modelId = "minecraft:" + modelId;
        // Reads and caches the JSON on first request; the game bakes all item models at resource
        // reload and only looks them up.
        return byId.computeIfAbsent(modelId, class_763::load);
    }

    private static class_1087 load(String modelId) {
        if (modelId.equals(MISSING)) return new class_1087(MISSING, List.of());
        int c = modelId.indexOf(':');
        String path = "assets/" + modelId.substring(0, c) + "/models/" + modelId.substring(c + 1) + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = class_763.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) {
                // Absent minecraft: JSON gives an empty model under its id; the game has the real
                // vanilla model, with its overrides.
                if (modelId.startsWith("minecraft:")) return new class_1087(modelId, List.of());
                System.err.println("[ItemModels] WARN: missing model " + path);
                return new class_1087(MISSING, List.of());
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<class_1087.Override> overrides = new ArrayList<>();
            if (json.has("overrides")) for (JsonElement e : json.getAsJsonArray("overrides")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Float> preds = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("predicate").entrySet()) preds.put(p.getKey(), p.getValue().getAsFloat());
                String m = o.get("model").getAsString();
                overrides.add(new class_1087.Override(preds, m.contains(":") ? m : "minecraft:" + m));
            }
            return new class_1087(modelId, overrides);
        } catch (Exception ex) {
            System.err.println("[ItemModels] WARN: bad model " + path + ": " + ex);
            return new class_1087(MISSING, List.of());
        }
    }
}
