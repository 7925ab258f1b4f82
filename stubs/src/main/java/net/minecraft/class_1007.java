// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.PlayerEntityRenderer (intermediary class_1007); records instead of drawing.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    private final boolean slim;

    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        super(ctx, new class_591<>(slim), 0.5F);
        this.slim = slim;
        this.method_4046(new class_970<>(this, new class_572<>(), new class_572<>()));
        this.method_4046(new class_989<>(this, ctx.getHeldItemRenderer()));
    }

    @Override
    public class_2960 getTexture(class_742 player) {
        // This is always the default Steve or Alex texture, chosen by arm width, where the game
        // returns the player's own skin texture.
        return class_2960.method_60655("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    @Override
    public void render(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        setModelPose(player);
        super.render(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** PlayerEntityRenderer.setModelPose: every part visible again, arm poses from the held items. */
    private void setModelPose(class_742 player) {
        class_591<class_742> m = method_4038();
        m.setVisible(true);
        m.rightArmHoldsItem = !class_918.isEmpty(player.method_6047());
        m.leftArmHoldsItem = !class_918.isEmpty(player.method_6079());
    }
}
