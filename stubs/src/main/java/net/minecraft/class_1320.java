// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttribute (intermediary class_1320); plain behaviour only.
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;
    private final double min;
    private final double max;

    public class_1320(String translationKey, double fallback, double min, double max) { this.translationKey = translationKey; this.fallback = fallback; this.min = min; this.max = max; }

    public double getDefaultValue() { return fallback; }
    public double clamp(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
    public String getTranslationKey() { return translationKey; }
    @Override public String toString() { return translationKey; }
}
