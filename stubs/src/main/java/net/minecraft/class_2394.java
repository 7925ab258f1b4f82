// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleEffect (intermediary class_2394); plain behaviour only.
package net.minecraft;

public interface class_2394 {
    class_2396<?> getType();

    /** Plain: how the effect reads in World.events (its type id, plus its block for a block-state effect). */
    default String describe() { return getType().toString(); }
}
