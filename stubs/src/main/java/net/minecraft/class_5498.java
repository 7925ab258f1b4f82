// Stand-in for Minecraft 1.21.1 net.minecraft.client.option.Perspective (intermediary class_5498); plain behaviour only.
package net.minecraft;

public enum class_5498 {
    field_26664(true, false), field_26665(false, false), field_26666(false, true);

    private final boolean firstPerson, frontView;

    class_5498(boolean firstPerson, boolean frontView) { this.firstPerson = firstPerson; this.frontView = frontView; }

    public boolean method_31034() { return firstPerson; }
    public boolean method_31035() { return frontView; }
    public class_5498 next() { return values()[(ordinal() + 1) % values().length]; }
    /**
     * Lowercase ids here; the game's enum prints constant names such as FIRST_PERSON.
     */
    @Override public String toString() { return firstPerson ? "first_person" : frontView ? "third_person_front" : "third_person_back"; }
}
