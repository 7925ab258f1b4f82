// Stand-in for Danny's Attack on Titan (daot) TitanEntity: a small working replacement written from the mod's calls.
package daot;

import java.util.List;
import java.util.UUID;

import daot.network.ModNetworking;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base of every titan: a big living entity animated by GeckoLib. Ridden by a player, the rider's input
 * (sidewaysInput, forwardInput, jumpingInput) steers its travel (method_6091) and its jumps (triggerJump); attacks,
 * abilities and jumps are counted, played as animations and heard in the world. Its flags reach the client copy
 * through copyStateTo, with the animations triggered on the server.
 */
public abstract class TitanEntity extends class_1309 implements GeoEntity {
    protected static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    protected static final RawAnimation CROUCH = RawAnimation.begin().thenLoop("crouch");
    protected static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    protected static final RawAnimation JUMP = RawAnimation.begin().thenPlay("jump");
    protected static final RawAnimation DISMOUNT = RawAnimation.begin().thenPlayAndHold("dismount");
    /** Server-triggered animations older than this are not replayed to a newly made client copy. */
    private static final long TRIGGER_REPLAY_MS = 2000L;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private int replayedTriggers;
    protected int attackTicks;
    protected int jumpTicks;
    protected boolean dismounting;
    protected boolean dismountAllowed;
    protected boolean crouching;
    protected boolean sprinting;
    protected boolean armRaised;
    protected UUID shifterUUID;
    /** The titan's health bar, shown to players within BOSS_BAR_RANGE blocks while visible. */
    protected class_3213 bossBar;
    public static final double BOSS_BAR_RANGE = 64.0;
    /** What the titan did, for status output. */
    public int attackCount, abilityCount, lastAbilityId, jumpCount, roarCount;

    public TitanEntity(class_1937 world) {
        super(world);
        method_6033(method_6063());
        bossBar = new class_3213(class_2561.method_43470(getTitanName()));
    }


    // ---- kind ----
    public abstract String getTitanName();

    protected abstract float titanWidth();

    protected abstract float titanHeight();

    protected abstract float titanMaxHealth();

    /** Movement speed (what the movement speed attribute is for other living entities). */
    protected abstract double titanSpeed();

    @Override
    public float method_17681() { return titanWidth(); }

    @Override
    public float method_17682() { return titanHeight(); }

    @Override
    public float method_6063() { return titanMaxHealth(); }

    // ---- flags ----
    public boolean isDismounting() { return dismounting; }
    public void setDismounting(boolean dismounting) { this.dismounting = dismounting; }
    public void setDismountAllowed(boolean allowed) { this.dismountAllowed = allowed; }
    public UUID getShifterUUID() { return shifterUUID; }
    public void setShifterUUID(UUID uuid) { this.shifterUUID = uuid; }
    public boolean isCrouching() { return crouching; }
    public void setCrouching(boolean crouching) { this.crouching = crouching; }
    public void setTitanSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isArmRaised() { return armRaised; }
    public void setArmRaised(boolean raised) { this.armRaised = raised; }

    public boolean isMoving() {
        class_243 v = method_18798();
        return v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350 > 1.0E-4;
    }

    public boolean isTitanAttacking() { return attackTicks > 0; }

    public boolean isJumping() { return jumpTicks > 0; }

    // ---- actions ----
    /** A swing: every living entity in reach in front of the titan (not its rider) is hit by it. */
    public void triggerAttack() {
        attackTicks = 20;
        attackCount++;
        playTitanSound(ModSounds.TITAN_ATTACK, 3.0f);
        if (!(method_37908() instanceof class_3218 world)) return;
        double rad = Math.toRadians(method_36454()), reach = method_17681() * 0.5 + 2.0;
        double cx = method_23317() - Math.sin(rad) * reach, cz = method_23321() + Math.cos(rad) * reach;
        class_238 box = new class_238(cx - 3.0, method_23318(), cz - 3.0, cx + 3.0, method_23318() + method_17682(), cz + 3.0);
        for (class_1309 target : world.method_18467(class_1309.class, box))
            if (target != this && target.method_5854() != this) target.method_5643(method_48923().mobAttack(this), titanAttackDamage());
    }

    /** Damage of one swing. */
    protected float titanAttackDamage() { return 14.0f; }

    public void triggerAbility(int abilityId) {
        abilityCount++;
        lastAbilityId = abilityId;
        triggerAnim("action_controller", "ability" + abilityId);
        playTitanSound(ModSounds.TITAN_ABILITY, 3.0f);
    }

    public void triggerJump(class_1657 player) {
        jumpTicks = 15;
        jumpCount++;
        class_243 v = method_18798();
        method_18800(v.field_1352, 0.9, v.field_1350);
        playTitanSound(ModSounds.TITAN_JUMP, 3.0f);
    }

    /** Danny's own titan roar (the daot roar key): animation and sound. */
    public void titanRoar() {
        roarCount++;
        triggerAnim("action_controller", "roar");
        playTitanSound(ModSounds.TITAN_ROAR, 10.0f);
    }

    /** Called when a player shifts into (mounts) this titan. */
    public void onPlayerShift(class_1657 player) {
        setShifterUUID(player.method_5667());
        dismounting = false;
        dismountAllowed = false;
        playTitanSound(ModSounds.SHIFT, 5.0f);
    }

    protected void playTitanSound(class_3414 sound, float volume) {
        class_1937 w = method_37908();
        if (w != null && !w.method_8608())
            w.method_43128(null, method_23317(), method_23318(), method_23321(), sound, class_3419.field_15254, volume, 1.0f);
    }

    // ---- riding and movement ----
    public class_1657 getControllingPlayer() {
        for (class_1297 p : method_5685()) if (p instanceof class_1657 player) return player;
        return null;
    }

    @Override
    public void method_5773() {
        if (attackTicks > 0) attackTicks--;
        if (jumpTicks > 0) jumpTicks--;
        class_1937 w = method_37908();
        if (w != null && !w.method_8608()) serverTitanTick();
        super.method_5773();
    }

    /** Server side, each tick before moving: ascension, forced half health, nape smoke. */
    protected void serverTitanTick() {
        ModNetworking.onTitanTick(this);
        NapeSmokeHelper.tick(this);
        updateBossBar();
    }

    /** The bar follows the titan's health; players in range see it, others are dropped. */
    protected void updateBossBar() {
        bossBar.setPercent(method_6032() / method_6063());
        if (!(method_37908() instanceof class_3218 world)) return;
        for (class_3222 p : world.getPlayers()) {
            double dx = p.method_23317() - method_23317(), dz = p.method_23321() - method_23321();
            if (!isRemoved() && dx * dx + dz * dz <= BOSS_BAR_RANGE * BOSS_BAR_RANGE) bossBar.addPlayer(p);
            else bossBar.removePlayer(p);
        }
        for (class_3222 p : bossBar.getPlayers()) if (p.isRemoved()) bossBar.removePlayer(p);
    }

    /** Travel speed: the titan's own, faster when sprinting (the rider steers it through getMovementInput). */
    @Override
    public float getMovementSpeed() {
        return (float) (titanSpeed() * (sprinting ? 1.6 : 1.0));
    }

    /** The rider's jump input makes the titan jump through triggerJump (server side). */
    @Override
    protected void jump() {
        class_1657 rider = getControllingPlayer();
        if (rider == null) super.jump();
        else if (!method_37908().method_8608()) triggerJump(rider);
    }

    /** Travel (method_6091): the movement input moves the titan at its speed, as any living entity. */
    @Override
    public void method_6091(class_243 movementInput) {
        super.method_6091(movementInput);
    }

    /** The shifter sits inside the nape. */
    @Override
    public void updatePassengerPosition(class_1297 passenger) {
        if (hasPassenger(passenger)) passenger.method_5814(method_23317(), method_23318() + method_17682() * 0.85, method_23321());
    }

    /** A player mounting the titan shifts into it (server side). */
    @Override
    protected void addPassenger(class_1297 passenger) {
        super.addPassenger(passenger);
        if (passenger instanceof class_1657 player && method_37908() != null && !method_37908().method_8608()) onPlayerShift(player);
    }

    /** Where a passenger leaving the titan is put: on the ground beside it. */
    @Override
    public class_243 method_24829(class_1309 passenger) {
        double rad = Math.toRadians(method_36454());
        double side = method_17681() * 0.5 + 1.0;
        return new class_243(method_23317() + Math.cos(rad) * side, method_23318(), method_23321() + Math.sin(rad) * side);
    }

    // ---- GeckoLib ----
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    /** Action controller: dismount (held), attack, jump; else nothing. */
    protected PlayState basicActionPredicate(AnimationState<? extends TitanEntity> state) {
        if (isDismounting()) return state.setAndContinue(DISMOUNT);
        if (isTitanAttacking()) return state.setAndContinue(ATTACK);
        if (isJumping()) return state.setAndContinue(JUMP);
        return PlayState.STOP;
    }

    /** Movement controller: crouch, run, walk or idle. */
    protected PlayState basicMovementPredicate(AnimationState<? extends TitanEntity> state) {
        if (isCrouching()) return state.setAndContinue(CROUCH);
        if (isMoving()) return state.setAndContinue(sprinting ? RUN : WALK);
        return state.setAndContinue(IDLE);
    }

    /** The triggerable animations every titan's action controller holds. */
    protected <T extends TitanEntity> AnimationController<T> withTitanTriggers(AnimationController<T> controller) {
        return controller.triggerableAnim("ability1", RawAnimation.begin().thenPlay("ability1"))
                .triggerableAnim("ability2", RawAnimation.begin().thenPlay("ability2"))
                .triggerableAnim("ability3", RawAnimation.begin().thenPlay("ability3"))
                .triggerableAnim("roar", RawAnimation.begin().thenPlay("roar"));
    }


    public String describeTitan() {
        return getTitanName() + " #" + method_5628() + " health " + method_6032() + "/" + method_6063()
                + " dismounting=" + dismounting + " dismountAllowed=" + dismountAllowed + " crouching=" + crouching
                + " sprinting=" + sprinting + " moving=" + isMoving() + " attacking=" + isTitanAttacking()
                + " jumping=" + isJumping() + " bossBar=" + (bossBar.isVisible() ? "visible" : "hidden") + " attacks=" + attackCount + " abilities=" + abilityCount
                + (abilityCount > 0 ? " (last " + lastAbilityId + ")" : "") + " jumps=" + jumpCount + " roars=" + roarCount;
    }

    // ---- client copy ----
    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (!(clientCopy instanceof TitanEntity t)) return;
        t.attackTicks = attackTicks;
        t.jumpTicks = jumpTicks;
        t.dismounting = dismounting;
        t.dismountAllowed = dismountAllowed;
        t.crouching = crouching;
        t.sprinting = sprinting;
        t.armRaised = armRaised;
        t.shifterUUID = shifterUUID;
        t.bossBar.method_14091(bossBar.isVisible());
        t.bossBar.setPercent(bossBar.getPercent());
        t.attackCount = attackCount;
        t.abilityCount = abilityCount;
        t.lastAbilityId = lastAbilityId;
        t.jumpCount = jumpCount;
        t.roarCount = roarCount;
        List<String[]> triggers = geoCache.getTriggers();
        long now = System.currentTimeMillis();
        for (int i = t.replayedTriggers; i < triggers.size(); i++)
            if (now - Long.parseLong(triggers.get(i)[2]) <= TRIGGER_REPLAY_MS) t.triggerAnim(triggers.get(i)[0], triggers.get(i)[1]);
        t.replayedTriggers = triggers.size();
    }
}
