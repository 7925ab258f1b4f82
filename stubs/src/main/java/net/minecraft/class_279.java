// Stand-in for Minecraft 1.21.1 net.minecraft.client.gl.PostEffectProcessor (intermediary class_279): the parsed post effect JSON and its uniforms, no GPU.
package net.minecraft;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class class_279 {
    private final class_2960 id;
    private final JsonObject json;
    public final Map<String, Float> uniforms = new LinkedHashMap<>();
    private boolean closed;

    public class_279(class_2960 id, JsonObject json) { this.id = id; this.json = json; }

    public String getName() { return id.toString(); }

    /**
     * Only stores the value by name, while the game's processor sets it on each pass's shader
     * program.
     */
    public void method_57799(String name, float value) { uniforms.put(name, value); }

    public void close() { closed = true; }

    @Override public String toString() {
        StringBuilder b = new StringBuilder(getName());
        if (!uniforms.isEmpty()) {
            b.append(" uniforms");
            uniforms.forEach((k, v) -> b.append(' ').append(k).append('=').append(String.format(Locale.ROOT, "%.3f", v)));
        }
        return b.toString();
    }
}
