// Stand-in for Minecraft 1.21.1 net.minecraft.client.world.ClientWorld (intermediary class_638): the client's copy of the server world.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client) {
        super(true);
        this.client = client;
    }

    public class_310 getClient() { return client; }
}
