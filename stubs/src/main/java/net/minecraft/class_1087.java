// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.model.BakedModel (intermediary class_1087): the item model JSON with its overrides.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_1087 {
    public final String id;
    public final List<Override> overrides;

    /** One "overrides" entry: all predicates at or above their value select the model. */
    public record Override(Map<String, Float> predicates, String model) {}

    public class_1087(String id, List<Override> overrides) { this.id = id; this.overrides = overrides; }


    @java.lang.Override public String toString() { return id; }
}
