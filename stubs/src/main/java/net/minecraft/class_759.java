// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.item.HeldItemRenderer (intermediary class_759); records the hands and items it draws.
package net.minecraft;

public class class_759 {
    private final class_310 client;
    private final class_918 itemRenderer;

    public class_759(class_310 client, class_918 itemRenderer) { this.client = client; this.itemRenderer = itemRenderer; }

    /** Third person: HeldItemRenderer.renderItem(entity, stack, mode, leftHanded, ...). */
    public void renderItem(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (class_918.isEmpty(stack)) return;
        itemRenderer.renderItem(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(), light, class_4608.field_21444, entity.method_5628() + mode.ordinal());
    }

    /** First person: both hands of the local player (an empty main hand shows the bare arm). */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {
        client.record("hands drawn");
        class_1799 main = player.method_6047(), off = player.method_6079();
        // Equip and swing progress are ignored; the game moves each hand by them.
        if (class_918.isEmpty(main)) { if (!player.method_5767()) client.record("    arm right (empty hand)"); }
        else renderItem(player, main, class_811.field_4322, false, matrices, vertexConsumers, light);
        renderItem(player, off, class_811.field_4321, true, matrices, vertexConsumers, light);
    }
}
