// Stand-in for Minecraft 1.21.1 net.minecraft.entity.player.PlayerEntity (intermediary class_1657); plain behaviour only.
package net.minecraft;

import java.util.List;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 itemCooldownManager = new class_1796();
    private String name;

    public class_1657(class_1937 world) { this(world, "Player"); }

    public class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
        getAttributeInstance(class_5134.MOVEMENT_SPEED).setBaseValue(0.1);
        getAttributeInstance(class_5134.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public String getNameString() { return name; }
    public void setName(String name) { this.name = name; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }
    @Override public class_3419 getSoundCategory() { return class_3419.field_15248; }

    public class_1661 method_31548() { return inventory; }
    public class_1796 method_7357() { return itemCooldownManager; }

    @Override public class_1799 method_6047() { return inventory.getMainHandStack(); }
    @Override public class_1799 method_6079() { return inventory.offHand.get(0); }
    @Override public List<class_1799> getArmorItems() { return inventory.armor; }

    @Override
    public void setStackInHand(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.MAIN_HAND) inventory.main.set(inventory.field_7545, stack);
        else inventory.offHand.set(0, stack);
    }

    /** Vanilla sendMessage: a plain player has nowhere to show it; server and client players override. */
    public void method_7353(class_2561 message, boolean overlay) {}

    /** Plain (vanilla interactItem): uses the stack in the hand unless its item is cooling down. */
    public class_1271<class_1799> useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.isEmpty() || itemCooldownManager.isCoolingDown(stack.getItem())) return class_1271.pass(stack);
        class_1271<class_1799> result = stack.use(world, this, hand);
        if (result.getValue() != stack) setStackInHand(hand, result.getValue());
        return result;
    }

    @Override
    protected float[] getDimensions(class_4050 pose) {
        return switch (pose) {
            case CROUCHING -> new float[]{0.6F, 1.5F};
            case field_18079, FALL_FLYING, SPIN_ATTACK -> new float[]{0.6F, 0.6F};
            case SLEEPING, DYING -> new float[]{0.2F, 0.2F};
            default -> new float[]{0.6F, 1.8F};
        };
    }

    @Override
    public void method_5773() {
        super.method_5773();
        itemCooldownManager.update();
        method_7318();
    }

    @Override
    protected void tickMovement() {
        inventory.updateItems();
        super.tickMovement();
    }

    public void method_7318() {
        if (isDead()) return;
        // Only crouching or one other pose is ever chosen here, while the real updatePose also
        // considers swimming, fall flying, sleeping and spin attack and checks that the pose fits.
        method_18380(isSneaking() && !hasVehicle() ? class_4050.CROUCHING : class_4050.field_18076);
    }

    @Override
    public void copyStateTo(class_1297 copy) {
        if (copy instanceof class_1657 c) {
            inventory.copyTo(c.inventory);
            c.name = name;
            c.itemCooldownManager.copyFrom(itemCooldownManager);
        }
        super.copyStateTo(copy);
    }
}
