// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.Camera (intermediary class_4184); plain behaviour only.
package net.minecraft;

public class class_4184 {
    private class_1297 focusedEntity;
    private boolean thirdPerson, inverseView;

    /**
     * Only stores these; the real camera also moves and turns itself.
     */
    public void update(class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.focusedEntity = focusedEntity; this.thirdPerson = thirdPerson; this.inverseView = inverseView;
    }

    public boolean method_19333() { return thirdPerson; }
}
