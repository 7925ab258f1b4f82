// Stand-in for Minecraft 1.21.1 net.minecraft.particle.SimpleParticleType (intermediary class_2400); plain behaviour only.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    public class_2400(boolean alwaysShow) { super(alwaysShow); }

    /** Plain: an unregistered type named by its id (a mod's own particle). */
    public class_2400(String id) { super(false, id); }

    @Override public class_2400 getType() { return this; }
}
