// Stand-in for Minecraft 1.21.1 net.minecraft.particle.ParticleType (intermediary class_2396); plain behaviour only.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    private final boolean alwaysShow;
    private final String name;

    protected class_2396(boolean alwaysShow) { this(alwaysShow, null); }

    /** Plain: a type named by its id without being registered (its id still shows in World.events). */
    protected class_2396(boolean alwaysShow, String name) { this.alwaysShow = alwaysShow; this.name = name; }


    @Override public String toString() {
        class_2960 id = class_7923.PARTICLE_TYPE.getId(this);
        return id != null ? id.toString() : name != null ? name : getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
