// Stand-in for Minecraft 1.21.1 net.minecraft.component.type.AttributeModifiersComponent (intermediary class_9285); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_9285 {
    public static final class_9285 DEFAULT = new class_9285(List.of());
    private final List<Entry> modifiers;

    private class_9285(List<Entry> modifiers) { this.modifiers = List.copyOf(modifiers); }

    public List<Entry> modifiers() { return modifiers; }
    public static Builder builder() { return new Builder(); }

    public record Entry(class_6880<class_1320> attribute, class_1322 modifier) {}

    public static class Builder {
        private final List<Entry> entries = new ArrayList<>();
        public Builder add(class_6880<class_1320> attribute, class_1322 modifier) { entries.add(new Entry(attribute, modifier)); return this; }
        public class_9285 build() { return new class_9285(entries); }
    }

    @Override public String toString() { return "AttributeModifiers" + modifiers; }
}
