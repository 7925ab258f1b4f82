// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.EntityRendererFactory (intermediary class_5617); plain behaviour only.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 ctx);

    /** EntityRendererFactory.Context: what renderers are built with. */
    class class_5618 {
        private final class_898 dispatcher;
        private final class_918 itemRenderer;
        private final class_759 heldItemRenderer;
        private final class_327 textRenderer;

        public class_5618(class_898 dispatcher, class_918 itemRenderer, class_759 heldItemRenderer, class_327 textRenderer) {
            this.dispatcher = dispatcher; this.itemRenderer = itemRenderer; this.heldItemRenderer = heldItemRenderer; this.textRenderer = textRenderer;
        }
        /**
         * Only two getters; the game's Context also returns the item and text renderers, among
         * others.
         */
        public class_898 getRenderDispatcher() { return dispatcher; }
        public class_759 getHeldItemRenderer() { return heldItemRenderer; }
    }
}
