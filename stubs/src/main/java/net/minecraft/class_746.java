// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ClientPlayerEntity (intermediary class_746): the local player.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_310 client;
    public final class_634 networkHandler;

    public class_746(class_1937 world, class_310 client, class_634 networkHandler) {
        super(world);
        this.client = client;
        this.networkHandler = networkHandler;
    }

    /** ClientPlayerEntity.sendMessage: straight to this client's chat or action bar. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) client.field_1705.setOverlayMessage(message, false);
        else client.field_1705.method_1743().method_1812(message);
    }
}
