// Stand-in for Minecraft 1.21.1 net.minecraft.entity.attribute.EntityAttributeInstance (intermediary class_1324); plain behaviour only.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> type;
    private final Runnable onUpdate;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> type, Runnable onUpdate) { this.type = type; this.onUpdate = onUpdate; this.baseValue = type.comp_349().getDefaultValue(); }

    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double value) { if (value != baseValue) { baseValue = value; onUpdate.run(); } }
    public Collection<class_1322> getModifiers() { return modifiers.values(); }
    public class_1322 getModifier(class_2960 id) { return modifiers.get(id); }
    /**
     * Adding a modifier whose id is already present silently replaces it here, while the real
     * EntityAttributeInstance throws on a duplicate id.
     */
    public void addModifier(class_1322 modifier) { modifiers.put(modifier.id(), modifier); onUpdate.run(); }
    public boolean removeModifier(class_2960 id) { boolean r = modifiers.remove(id) != null; if (r) onUpdate.run(); return r; }

    public double getValue() {
        double d = baseValue;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) d += m.value();
        double e = d;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_BASE) e += d * m.value();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.ADD_MULTIPLIED_TOTAL) e *= 1.0 + m.value();
        return type.comp_349().clamp(e);
    }
}
