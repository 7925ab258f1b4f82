// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.entity.feature.FeatureRendererContext (intermediary class_3883); plain behaviour only.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    M method_4038();
}
