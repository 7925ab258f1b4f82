// Stand-in for Minecraft 1.21.1 net.minecraft.util.math.Vec3d (intermediary class_243); plain behaviour only.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) { this.field_1352 = x; this.field_1351 = y; this.field_1350 = z; }

    public double getX() { return field_1352; }
    public double getY() { return field_1351; }
    public double getZ() { return field_1350; }
    public class_243 add(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 add(class_243 o) { return add(o.field_1352, o.field_1351, o.field_1350); }
    public class_243 subtract(class_243 o) { return add(-o.field_1352, -o.field_1351, -o.field_1350); }
    public class_243 multiply(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    public class_243 multiply(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
    public double lengthSquared() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public class_243 normalize() { double l = length(); return l < 1.0E-4 ? field_1353 : multiply(1 / l); }

    /**
     * Parts are compared with ==, so here 0.0 matches -0.0 and a NaN part never matches, unlike
     * the game's Vec3d, which compares each part with Double.compare.
     */
    @Override public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    @Override public int hashCode() { return Double.hashCode(field_1352) * 31 * 31 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }
    @Override public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
