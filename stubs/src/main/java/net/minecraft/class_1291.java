// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffect (intermediary class_1291); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final Map<class_6880<class_1320>, class_1322> attributeModifiers = new LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) { this.category = category; this.color = color; }

    public class_4081 getCategory() { return category; }
    public int getColor() { return color; }

    public boolean method_5552(int duration, int amplifier) { return false; }

    public boolean method_5572(class_1309 entity, int amplifier) { return true; }

    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        attributeModifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }

    public Map<class_6880<class_1320>, class_1322> getAttributeModifiers() { return attributeModifiers; }

    /** Vanilla onApplied: the effect's modifiers (scaled by amplifier+1) go on the entity's attributes. */
    public void onApplied(class_1309 entity, int amplifier) {
        attributeModifiers.forEach((attr, m) -> {
            class_1324 inst = entity.getAttributeInstance(attr);
            if (inst != null) { inst.removeModifier(m.id()); inst.addModifier(new class_1322(m.id(), m.value() * (amplifier + 1), m.operation())); }
        });
    }

    public void onRemoved(class_1309 entity) {
        attributeModifiers.forEach((attr, m) -> { class_1324 inst = entity.getAttributeInstance(attr); if (inst != null) inst.removeModifier(m.id()); });
    }

    @Override public String toString() { class_2960 id = class_7923.field_41174.getId(this); return id != null ? id.toString() : getClass().getSimpleName(); }
}
