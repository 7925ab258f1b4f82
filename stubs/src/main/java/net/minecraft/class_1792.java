// Stand-in for Minecraft 1.21.1 net.minecraft.item.Item (intermediary class_1792); plain behaviour only.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;
    private final class_9285 attributeModifiers;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.attributeModifiers = settings.attributeModifiers;
    }

    @Override public class_1792 asItem() { return this; }
    public int getMaxCount() { return maxCount; }
    public class_9285 getAttributeModifiers() { return attributeModifiers; }

    /**
     * Always passes here, while the real Item.use starts eating when the stack has a food
     * component.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.pass(user.method_5998(hand));
    }

    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {}

    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8952; }

    public int method_7881(class_1799 stack, class_1309 user) { return 0; }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}

    /** Plain: called when the user releases the item before its use time ran out (vanilla onStoppedUsing). */
    public void onStoppedUsing(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {}

    /** Plain: called when the use time runs out (vanilla finishUsing). */
    public class_1799 finishUsing(class_1799 stack, class_1937 world, class_1309 user) { return stack; }

    public class_2960 getRegistryId() { return class_7923.field_41178.getId(this); }

    @Override public String toString() { class_2960 id = getRegistryId(); return id != null ? id.toString() : getClass().getSimpleName(); }

    // Stand-in for Item$Settings (intermediary class_1792$class_1793).
    public static class class_1793 {
        int maxCount = 64;
        class_9285 attributeModifiers = class_9285.DEFAULT;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        public class_1793 method_57348(class_9285 modifiers) { this.attributeModifiers = modifiers; return this; }
        /**
         * Only caps the stack size at 1; the real call also sets the max damage and damage
         * components, but this stub ignores the durability argument.
         */
        public class_1793 maxDamage(int maxDamage) { this.maxCount = 1; return this; }
    }
}
