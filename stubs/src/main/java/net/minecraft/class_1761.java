// Stand-in for Minecraft 1.21.1 net.minecraft.item.ItemGroup (intermediary class_1761); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;

    protected class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.displayName = displayName; this.iconSupplier = iconSupplier; this.entryCollector = entryCollector;
    }

    /**
     * The real ItemGroup builder is obtained through create(row, column), so this one carries no
     * tab placement.
     */
    public static class_7913 builder() { return new class_7913(); }



    // Stand-in for ItemGroup$Builder (intermediary class_1761$class_7913).
    public static class class_7913 {
        private class_2561 displayName = class_2561.empty();
        private Supplier<class_1799> iconSupplier = () -> class_1799.EMPTY;
        private class_7914 entryCollector = (context, entries) -> {};

        public class_7913() {}

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> iconSupplier) { this.iconSupplier = iconSupplier; return this; }
        public class_7913 method_47317(class_7914 entryCollector) { this.entryCollector = entryCollector; return this; }
        public class_1761 method_47324() { return new class_1761(displayName, iconSupplier, entryCollector); }
    }

    // Stand-in for ItemGroup$EntryCollector (intermediary class_1761$class_7914).
    @FunctionalInterface
    public interface class_7914 { void accept(class_8128 displayContext, class_7704 entries); }

    // Stand-in for ItemGroup$Entries (intermediary class_1761$class_7704).
    @FunctionalInterface
    public interface class_7704 {
        /**
         * The real Entries method that must be implemented also takes a stack visibility (parent
         * tab, search tab or both); stacks here have none.
         */
        void add(class_1799 stack);
        default void method_45421(class_1935 item) { add(new class_1799(item)); }
    }

    // Stand-in for ItemGroup$DisplayContext (intermediary class_1761$class_8128).
    public record class_8128(boolean hasPermissions) {}
}
