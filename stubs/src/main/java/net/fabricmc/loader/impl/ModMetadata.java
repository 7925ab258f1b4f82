// Stand-in for Fabric Loader's mod metadata: what the fabric.mod.json files on the class path say (id, entrypoints, mixin configs).
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record ModMetadata(String id, String version, URL source, Map<String, List<String>> entrypoints, List<String> mixinConfigs, List<String> depends) {

    public ModMetadata withSource(URL url) {
        return new ModMetadata(id, version, url, entrypoints, mixinConfigs, depends);
    }

    public List<String> entrypoints(String key) {
        return entrypoints.getOrDefault(key, List.of());
    }

    /** Every fabric.mod.json the class loader sees, a mod after the mods it depends on, else in class path order. */
    public static List<ModMetadata> readAll(ClassLoader loader) {
        Map<String, ModMetadata> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                ModMetadata mod = read(url);
                ModMetadata first = found.putIfAbsent(mod.id(), mod);
                // The same jar may be seen twice (the agent jar is appended to the class path): a copy is ignored
                if (first != null && !first.withSource(null).equals(mod.withSource(null))) {
                    throw new IllegalStateException("Mod " + mod.id() + " found twice, differently: " + first.source() + " and " + url);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot list fabric.mod.json files", e);
        }
        List<ModMetadata> ordered = new ArrayList<>();
        for (ModMetadata mod : found.values()) {
            addAfterDependencies(mod, found, ordered, new ArrayList<>());
        }
        return ordered;
    }

    private static void addAfterDependencies(ModMetadata mod, Map<String, ModMetadata> found, List<ModMetadata> ordered, List<String> visiting) {
        if (ordered.contains(mod) || visiting.contains(mod.id())) {
            return;
        }
        visiting.add(mod.id());
        for (String dependency : mod.depends()) {
            if (found.containsKey(dependency)) {
                addAfterDependencies(found.get(dependency), found, ordered, visiting);
            }
        }
        ordered.add(mod);
    }

    public static ModMetadata read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String id = json.get("id").getAsString();
            // A missing version becomes "0" here, where Fabric Loader rejects a fabric.mod.json
            // that has no version.
            String version = json.has("version") ? json.get("version").getAsString() : "0";
            Map<String, List<String>> entrypoints = new LinkedHashMap<>();
            if (json.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> values = new ArrayList<>();
                    for (JsonElement v : e.getValue().getAsJsonArray()) {
                        // Only "value" is read from an object entry; its "adapter" is ignored,
                        // where Fabric Loader uses it to pick the language adapter.
                        values.add(v.isJsonObject() ? v.getAsJsonObject().get("value").getAsString() : v.getAsString());
                    }
                    entrypoints.put(e.getKey(), List.copyOf(values));
                }
            }
            List<String> mixins = new ArrayList<>();
            if (json.has("mixins")) {
                JsonArray array = json.getAsJsonArray("mixins");
                for (JsonElement m : array) {
                    // {"config": ..., "environment": "client"|"server"|"*"}: the integrated game is a client, so only "server" ones are left out
                    if (m.isJsonObject()) {
                        JsonObject o = m.getAsJsonObject();
                        String env = o.has("environment") ? o.get("environment").getAsString() : "*";
                        if (!env.equals("server")) {
                            mixins.add(o.get("config").getAsString());
                        }
                    } else {
                        mixins.add(m.getAsString());
                    }
                }
            }
            // Only the dependency ids are kept: the version ranges that Fabric Loader checks are
            // dropped, and an unmet dependency raises no error.
            List<String> depends = json.has("depends") ? List.copyOf(json.getAsJsonObject("depends").keySet()) : List.of();
            return new ModMetadata(id, version, url, Map.copyOf(entrypoints), List.copyOf(mixins), depends);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Invalid fabric.mod.json at " + url + ": " + e, e);
        }
    }
}
