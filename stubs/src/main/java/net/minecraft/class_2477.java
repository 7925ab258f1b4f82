// Stand-in for Minecraft 1.21.1 net.minecraft.util.Language (intermediary class_2477); plain behaviour only.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class class_2477 {
    private static final class_2477 INSTANCE = new class_2477();
    private final Map<String, String> translations = new ConcurrentHashMap<>();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static class_2477 getInstance() { return INSTANCE; }

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path (once per namespace). */
    public void load(String namespace) {
        if (!loaded.add(namespace)) return;
        try {
            var urls = class_2477.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    o.entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void put(String key, String value) { translations.put(key, value); }

    /**
     * Reads the en_us files of minecraft and of each class_2378 namespace on lookup, while the
     * game's Language is filled before use, not in get.
     */
    public String get(String key) {
        load("minecraft");
        for (String ns : class_2378.namespaces()) load(ns);
        return translations.getOrDefault(key, key);
    }

}
