// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerInventory (intermediary class_1661); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public static final int MAIN_SIZE = 36;
    public final class_1657 player;
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(MAIN_SIZE, class_1799.EMPTY));
    public final List<class_1799> armor = new ArrayList<>(Collections.nCopies(4, class_1799.EMPTY));
    public final List<class_1799> offHand = new ArrayList<>(Collections.nCopies(1, class_1799.EMPTY));
    public int field_7545;

    public class_1661(class_1657 player) { this.player = player; }

    public class_1799 getMainHandStack() { return field_7545 >= 0 && field_7545 < 9 ? main.get(field_7545) : class_1799.EMPTY; }

    public int size() { return main.size() + armor.size() + offHand.size(); }



    /** Plain: put the stack in the first empty main slot (hotbar first); false when full. */
    public boolean insertStack(class_1799 stack) {
        // This stub never merges into a matching stack; Minecraft fills same-item stacks that have
        // room before it uses empty slots.
        for (int i = 0; i < main.size(); i++) if (main.get(i).isEmpty()) { main.set(i, stack); return true; }
        return false;
    }

    /** Inventory.count: how many of the item all slots hold, whatever the stacks' data. */
    public int method_18861(class_1792 item) {
        int count = 0;
        for (List<class_1799> list : List.of(main, armor, offHand))
            for (class_1799 s : list) if (s.method_31574(item)) count += s.getCount();
        return count;
    }

    /** Vanilla updateItems: every stack's inventory tick. */
    public void updateItems() {
        for (List<class_1799> list : List.of(main, armor, offHand)) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 s = list.get(i);
                if (!s.isEmpty()) s.inventoryTick(player.method_37908(), player, i, list == main && field_7545 == i);
            }
        }
    }

    /** Plain: copies every changed stack (as a copy) and the selected slot into another inventory. */
    public void copyTo(class_1661 other) {
        copyList(main, other.main);
        copyList(armor, other.armor);
        copyList(offHand, other.offHand);
        other.field_7545 = field_7545;
    }

    private static void copyList(List<class_1799> from, List<class_1799> to) {
        for (int i = 0; i < from.size(); i++) if (!class_1799.areEqual(from.get(i), to.get(i))) to.set(i, from.get(i).copy());
    }
}
