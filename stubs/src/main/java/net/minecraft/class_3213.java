// Stand-in for Minecraft 1.21.1 net.minecraft.entity.boss.ServerBossBar (intermediary class_3213); plain behaviour only.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 {
    private class_2561 name;
    private float percent = 1.0F;
    private boolean visible = true;
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name) { this.name = name; }

    public class_2561 getName() { return name; }
    /**
     * Setters only change fields; the game's server bar also sends each change to its players.
     */
    public void setName(class_2561 name) { this.name = name; }
    public float getPercent() { return percent; }
    public void setPercent(float percent) { this.percent = percent; }
    public boolean isVisible() { return visible; }
    public void method_14091(boolean visible) { this.visible = visible; }
    public void addPlayer(class_3222 player) { players.add(player); }
    public void removePlayer(class_3222 player) { players.remove(player); }
    public Set<class_3222> getPlayers() { return Set.copyOf(players); }
}
