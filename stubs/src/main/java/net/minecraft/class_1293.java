// Stand-in for Minecraft 1.21.1 net.minecraft.entity.effect.StatusEffectInstance (intermediary class_1293); plain behaviour only.
package net.minecraft;

public class class_1293 {
    public static final int INFINITE = -1;
    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<class_1291> type) { this(type, 0, 0); }
    public class_1293(class_6880<class_1291> type, int duration) { this(type, duration, 0); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean visible) { this(type, duration, amplifier, ambient, visible, visible); }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.showParticles = showParticles; this.showIcon = showIcon;
    }

    public class_1293(class_1293 other) { this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon); }

    public class_6880<class_1291> getEffectType() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean isInfinite() { return duration == INFINITE; }
    public boolean isActive() { return isInfinite() || duration > 0; }
    public boolean method_55654(class_6880<class_1291> effect) { return type.equals(effect); }

    /** Vanilla upgrade: a stronger or longer instance of the same effect replaces the values; true if anything changed. */
    public boolean upgrade(class_1293 that) {
        if (!type.equals(that.type)) return false;
        boolean changed = false;
        // No weaker but longer effect is kept as a hidden effect here: a weaker instance with a
        // longer duration changes nothing, whereas Minecraft stores it to take over later.
        if (that.amplifier > amplifier) { amplifier = that.amplifier; duration = that.duration; changed = true; }
        else if (that.amplifier == amplifier && (that.isInfinite() ? !isInfinite() : !isInfinite() && that.duration > duration)) { duration = that.duration; changed = true; }
        if (that.ambient != ambient && that.amplifier >= amplifier) { ambient = that.ambient; changed = true; }
        if (that.showParticles != showParticles) { showParticles = that.showParticles; changed = true; }
        if (that.showIcon != showIcon) { showIcon = that.showIcon; changed = true; }
        return changed;
    }

    /** Vanilla update: runs the effect's update when it asks for it (removing it when that returns false), counts down; true while active. */
    public boolean update(class_1309 entity) {
        if (isActive()) {
            int i = isInfinite() ? entity.getAge() : duration;
            class_1291 effect = type.comp_349();
            if (effect.method_5552(i, amplifier) && !effect.method_5572(entity, amplifier)) entity.method_6016(type);
            // When the duration reaches zero this stub just stops, while Minecraft switches to a
            // stored hidden effect if there is one.
            if (!isInfinite() && duration > 0) duration--;
        }
        return isActive();
    }

    public void copyFrom(class_1293 that) { duration = that.duration; amplifier = that.amplifier; ambient = that.ambient; showParticles = that.showParticles; showIcon = that.showIcon; }

    @Override public boolean equals(Object o) {
        return o instanceof class_1293 e && e.type.equals(type) && e.duration == duration && e.amplifier == amplifier && e.ambient == ambient && e.showParticles == showParticles && e.showIcon == showIcon;
    }
    @Override public int hashCode() { return (type.hashCode() * 31 + duration) * 31 + amplifier; }

    @Override public String toString() {
        class_2960 id = type.getId();
        return (id != null ? id.toString() : type.comp_349().toString()) + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (isInfinite() ? "infinite" : duration);
    }
}
