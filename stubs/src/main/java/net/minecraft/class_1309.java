// Stand-in for Minecraft 1.21.1 net.minecraft.entity.LivingEntity (intermediary class_1309); plain behaviour only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> activeStatusEffects = new LinkedHashMap<>();
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public float field_6283;
    public boolean jumping;
    protected class_1799 mainHandStack = class_1799.EMPTY;
    protected class_1799 offHandStack = class_1799.EMPTY;
    protected class_1799 activeItemStack = class_1799.EMPTY;
    protected int itemUseTimeLeft;
    private class_1268 activeHand = class_1268.MAIN_HAND;
    private class_1282 lastDamageSource;

    public class_1309(class_1937 world) {
        super(world);
        this.health = (float) getAttributeValue(class_5134.field_23716);
    }

    // ---- attributes ----
    public class_1324 getAttributeInstance(class_6880<class_1320> attribute) {
        // Any attribute is made on first request at its default value, unlike Minecraft, where a
        // living entity has only its type's attributes and getAttributeInstance gives null for
        // others.
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a, () -> onAttributeUpdated(a)));
    }

    public double getAttributeValue(class_6880<class_1320> attribute) { return getAttributeInstance(attribute).getValue(); }

    protected void onAttributeUpdated(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23716 && method_6032() > method_6063()) method_6033(method_6063());
    }


    // ---- health ----
    public float method_6063() { return (float) getAttributeValue(class_5134.field_23716); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }
    public boolean isDead() { return health <= 0.0F; }
    @Override public boolean method_5805() { return !isRemoved() && health > 0.0F; }
    public class_1282 getRecentDamageSource() { return lastDamageSource; }

    public void method_6025(float amount) {
        float f = method_6032();
        if (f > 0.0F) method_6033(f + amount);
    }

    // ---- damage ----
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Each accepted call applies its full damage: unlike Minecraft there are no
        // invulnerability ticks after a hit, no shield blocking and no knockback.
        if (world == null || world.method_8608() || isRemoved() || isDead()) return false;
        amount = Math.max(0.0F, amount);
        amount = method_6132(source, amount);
        amount = method_6036(source, amount);
        lastDamageSource = source;
        hurtTime = 10;
        method_6033(method_6032() - amount);
        if (isDead()) method_6078(source);
        return true;
    }

    /** Plain: armor points (the armor attribute plus worn armor items). */
    public int getArmor() {
        int armor = (int) Math.floor(getAttributeValue(class_5134.ARMOR));
        // Worn armor adds its protection directly here; in Minecraft armor adds it through
        // modifiers on the armor attribute, and getArmor only reads that attribute.
        for (class_1799 s : getArmorItems()) if (s.getItem() instanceof class_1738 a) armor += a.getProtection();
        return armor;
    }

    /**
     * This gives an empty list unless a subclass overrides it, while Minecraft's LivingEntity
     * leaves it abstract.
     */
    public List<class_1799> getArmorItems() { return List.of(); }

    public float method_6132(class_1282 source, float amount) {
        if (source.bypassesArmor()) return amount;
        float armor = getArmor();
        // Armor toughness is ignored here, so f stays 2.0, while Minecraft adds toughness / 4;
        // example: 10 armor against 8 damage gives g = max(2, min(6, 20)) = 6, so 8 * (1 - 6/25) =
        // 6.08.
        float f = 2.0F;
        float g = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - g / 25.0F);
    }

    public float method_6036(class_1282 source, float amount) {
        if (amount <= 0.0F) return 0.0F;
        if (source.bypassesEnchantments()) return amount;
        // The resistance effect reduces nothing here, unlike Minecraft, which applies it before
        // enchantment protection.
        int protection = 0;
        for (class_1799 s : getArmorItems()) protection += s.getProtectionLevel();
        if (protection > 0) amount = amount * (1.0F - Math.max(0, Math.min(protection, 20)) / 25.0F);
        return amount;
    }

    public void method_6078(class_1282 source) {
        if (isRemoved() || dead) return;
        dead = true;
        method_18380(class_4050.DYING);
        onDeathDone(source);
    }

    /** Plain hook run at the end of a death that was not cancelled (server players respawn from here). */
    protected void onDeathDone(class_1282 source) {}

    // ---- status effects ----
    public Collection<class_1293> method_6026() { return activeStatusEffects.values(); }
    public boolean method_6059(class_6880<class_1291> effect) { return activeStatusEffects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return activeStatusEffects.get(effect); }

    public boolean method_6092(class_1293 effect) {
        // No immunity check is made, so any entity takes any effect, while Minecraft refuses
        // effects the entity cannot have.
        class_1293 old = activeStatusEffects.get(effect.getEffectType());
        if (old == null) {
            activeStatusEffects.put(effect.getEffectType(), effect);
            effect.getEffectType().comp_349().onApplied(this, effect.method_5578());
            return true;
        }
        if (old.upgrade(effect)) {
            old.getEffectType().comp_349().onRemoved(this);
            old.getEffectType().comp_349().onApplied(this, old.method_5578());
            return true;
        }
        return false;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = activeStatusEffects.remove(effect);
        if (removed == null) return false;
        removed.getEffectType().comp_349().onRemoved(this);
        return true;
    }

    public boolean clearStatusEffects() {
        if (activeStatusEffects.isEmpty()) return false;
        for (class_6880<class_1291> e : new ArrayList<>(activeStatusEffects.keySet())) method_6016(e);
        return true;
    }

    protected void tickStatusEffects() {
        for (Map.Entry<class_6880<class_1291>, class_1293> e : new ArrayList<>(activeStatusEffects.entrySet())) {
            class_1293 inst = e.getValue();
            if (activeStatusEffects.get(e.getKey()) != inst) continue;
            if (!inst.update(this) && activeStatusEffects.get(e.getKey()) == inst && !world.method_8608()) method_6016(e.getKey());
        }
    }

    // ---- hands and item use ----
    public class_1799 method_6047() { return mainHandStack; }
    public class_1799 method_6079() { return offHandStack; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.MAIN_HAND ? method_6047() : method_6079(); }
    public void setStackInHand(class_1268 hand, class_1799 stack) { if (hand == class_1268.MAIN_HAND) mainHandStack = stack; else offHandStack = stack; }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.isEmpty() && !method_6115()) {
            activeItemStack = stack;
            itemUseTimeLeft = stack.getMaxUseTime(this);
            activeHand = hand;
        }
    }

    public boolean method_6115() { return !activeItemStack.isEmpty(); }
    public class_1799 method_6030() { return activeItemStack; }
    public int method_6048() { return method_6115() ? activeItemStack.getMaxUseTime(this) - itemUseTimeLeft : 0; }

    public void method_6021() {
        activeItemStack = class_1799.EMPTY;
        itemUseTimeLeft = 0;
    }

    /** Plain (vanilla stopUsingItem): the user lets go of the item. */
    public void stopUsingItem() {
        if (!activeItemStack.isEmpty()) activeItemStack.onStoppedUsing(world, this, itemUseTimeLeft);
        method_6021();
    }

    protected void tickActiveItemStack() {
        if (!method_6115()) return;
        class_1799 inHand = method_5998(activeHand);
        if (!class_1799.areItemsEqual(inHand, activeItemStack)) { method_6021(); return; }
        activeItemStack = inHand;
        inHand.usageTick(world, this, itemUseTimeLeft);
        if (method_6115() && --itemUseTimeLeft == 0 && !world.method_8608()) {
            class_1799 result = activeItemStack.finishUsing(world, this);
            if (result != inHand) setStackInHand(activeHand, result);
            method_6021();
        }
    }

    // ---- tick and movement ----
    @Override
    public void method_5773() {
        super.method_5773();
        tickActiveItemStack();
        if (hurtTime > 0) hurtTime--;
    }

    @Override
    protected void baseTick() {
        super.baseTick();
        tickStatusEffects();
        if (isDead()) {
            deathTime++;
            if (deathTime >= 20 && !(this instanceof class_1657) && !world.method_8608()) discard();
        }
    }

    /** Plain: the movement input (x sideways, z forward); a non-player ridden by a player is steered by the player's input. */
    protected class_243 getMovementInput() {
        if (!(this instanceof class_1657) && getControllingPassenger() instanceof class_1657 rider) {
            setYaw(rider.method_36454());
            field_6283 = rider.method_36454();
            jumping = rider.jumpingInput;
            return new class_243(rider.sidewaysInput, 0, rider.forwardInput);
        }
        return new class_243(sidewaysInput, 0, forwardInput);
    }

    public float getMovementSpeed() { return (float) getAttributeValue(class_5134.MOVEMENT_SPEED); }

    @Override
    protected void tickMovement() {
        if (hasVehicle()) return;
        class_243 input = getMovementInput();
        if (this instanceof class_1657) jumping = jumpingInput;
        if (jumping && isOnGround() && !isDead()) jump();
        method_6091(input);
    }

    /**
     * Vertical speed is set to exactly 0.42; Minecraft uses the jump strength attribute and jump
     * boost, keeps a higher upward speed and adds a forward push when sprinting.
     */
    protected void jump() { method_18799(method_18798().add(0, 0.42 - method_18798().field_1351, 0)); setOnGround(false); }

    public void method_6091(class_243 movementInput) {
        float speed = isOnGround() ? getMovementSpeed() : 0.02F;
        method_18799(method_18798().add(movementInputToVelocity(movementInput, speed, method_36454())));
        move(method_18798());
        class_243 v = method_18798();
        double vy = v.field_1351;
        if (!hasNoGravity() && !isOnGround()) vy -= GRAVITY;
        double drag = isOnGround() ? 0.546 : 0.91;
        method_18799(new class_243(v.field_1352 * drag, vy * 0.98, v.field_1350 * drag));
    }

    public static class_243 movementInputToVelocity(class_243 input, float speed, float yaw) {
        double d = input.lengthSquared();
        if (d < 1.0E-7) return class_243.field_1353;
        class_243 v = (d > 1.0 ? input.normalize() : input).multiply(speed);
        double f = Math.sin(yaw * Math.PI / 180.0), g = Math.cos(yaw * Math.PI / 180.0);
        return new class_243(v.field_1352 * g - v.field_1350 * f, v.field_1351, v.field_1350 * g + v.field_1352 * f);
    }

    // ---- riding ----
    @Override
    public void method_5848() {
        class_1297 old = method_5854();
        super.method_5848();
        if (old != null && old != method_5854() && world != null && !world.method_8608()) {
            class_243 pos = isRemoved() ? getPos() : old.method_24829(this);
            method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
        }
    }

    // ---- mirroring to the client ----
    @Override
    public void copyStateTo(class_1297 copy) {
        super.copyStateTo(copy);
        if (!(copy instanceof class_1309 c)) return;
        for (Map.Entry<class_6880<class_1320>, class_1324> e : attributes.entrySet()) {
            class_1324 ci = c.getAttributeInstance(e.getKey());
            ci.setBaseValue(e.getValue().getBaseValue());
            for (class_1322 m : List.copyOf(ci.getModifiers())) if (e.getValue().getModifier(m.id()) == null) ci.removeModifier(m.id());
            for (class_1322 m : e.getValue().getModifiers()) if (!m.equals(ci.getModifier(m.id()))) ci.addModifier(m);
        }
        c.activeStatusEffects.keySet().retainAll(activeStatusEffects.keySet());
        activeStatusEffects.forEach((k, v) -> {
            class_1293 ce = c.activeStatusEffects.get(k);
            if (ce == null) c.activeStatusEffects.put(k, new class_1293(v)); else ce.copyFrom(v);
        });
        c.health = health;
        c.dead = dead;
        c.deathTime = deathTime;
        c.hurtTime = hurtTime;
        c.field_6283 = field_6283;
        c.jumping = jumping;
        if (!(c instanceof class_1657)) {
            if (!class_1799.areEqual(mainHandStack, c.mainHandStack)) c.mainHandStack = mainHandStack.copy();
            if (!class_1799.areEqual(offHandStack, c.offHandStack)) c.offHandStack = offHandStack.copy();
        }
        c.activeHand = activeHand;
        c.activeItemStack = method_6115() ? c.method_5998(activeHand) : class_1799.EMPTY;
        c.itemUseTimeLeft = itemUseTimeLeft;
    }
}
