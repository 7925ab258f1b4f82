// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundEvent (intermediary class_3414); plain behaviour only.
package net.minecraft;

public class class_3414 {
    private final class_2960 id;
    /**
     * Never read here; the real class uses it as the hearing range.
     */
    private final Float fixedRange;

    private class_3414(class_2960 id, Float fixedRange) { this.id = id; this.fixedRange = fixedRange; }

    public static class_3414 method_47908(class_2960 id) { return new class_3414(id, null); }
    public static class_3414 method_47909(class_2960 id, float distanceToTravel) { return new class_3414(id, distanceToTravel); }

    public class_2960 getId() { return id; }
    @Override public String toString() { return id.toString(); }
}
