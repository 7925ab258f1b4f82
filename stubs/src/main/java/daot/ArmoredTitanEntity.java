// Stand-in for Danny's Attack on Titan (daot) ArmoredTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Armored Titan: shatterable legs and nape, the Consciousness Transfer ability, an eye and a nape entity. */
public class ArmoredTitanEntity extends TitanEntity implements ShifterTitan {
    private boolean legsShattered, napeShattered, consciousnessTransferActive, consciousnessTransferUsed;
    private ArmoredTitanEyeEntity eye;
    private ArmoredTitanNapeEntity nape;
    private int eyeId = -1, napeId = -1;

    public ArmoredTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Armored Titan"; }
    @Override protected float titanWidth() { return 5.0f; }
    @Override protected float titanHeight() { return 15.0f; }
    @Override protected float titanMaxHealth() { return 400.0f; }
    @Override protected double titanSpeed() { return 0.35; }

    public boolean isLegsShattered() { return legsShattered; }
    public boolean isNapeShattered() { return napeShattered; }
    public boolean isConsciousnessTransferActive() { return consciousnessTransferActive; }
    public void setConsciousnessTransferActive(boolean v) { consciousnessTransferActive = v; }
    public void setConsciousnessTransferUsed(boolean v) { consciousnessTransferUsed = v; }

    public ArmoredTitanEyeEntity getEyeEntity() {
        if (eye != null) return eye;
        class_1297 e = method_37908() == null ? null : method_37908().method_8469(eyeId);
        return e instanceof ArmoredTitanEyeEntity a ? a : null;
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<ArmoredTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<ArmoredTitanEntity> state) { return basicMovementPredicate(state); }

    @Override
    public void method_5773() { super.method_5773(); }

    /** Keeps the eye and nape entities in the world at the head and the back of the neck. */
    @Override
    protected void serverTitanTick() {
        super.serverTitanTick();
        if (eye == null || eye.isRemoved()) {
            eye = new ArmoredTitanEyeEntity(method_37908());
            eye.setParent(this);
            method_37908().spawnEntity(eye);
        }
        if (nape == null || nape.isRemoved()) {
            nape = new ArmoredTitanNapeEntity(method_37908());
            nape.setParent(this);
            method_37908().spawnEntity(nape);
        }
        eyeId = eye.method_5628();
        napeId = nape.method_5628();
    }

    @Override public void method_6091(class_243 movementInput) { super.method_6091(movementInput); }
    @Override public void method_5793(class_1297 passenger) { super.method_5793(passenger); }
    @Override public void triggerAttack() { super.triggerAttack(); }
    @Override public void triggerAbility(int abilityId) { super.triggerAbility(abilityId); }
    @Override public void triggerJump(class_1657 player) { super.triggerJump(player); }
    @Override public boolean isMoving() { return super.isMoving(); }
    @Override public boolean isTitanAttacking() { return super.isTitanAttacking(); }
    @Override public boolean isJumping() { return super.isJumping(); }

    /** A player shifts into this titan: it becomes his, whole again, its ninth ability reset. */
    @Override
    public void onPlayerShift(class_1657 player) {
        super.onPlayerShift(player);
        legsShattered = false;
        napeShattered = false;
        consciousnessTransferActive = false;
        consciousnessTransferUsed = false;
    }

    @Override
    public String describeTitan() {
        return super.describeTitan() + " legsShattered=" + legsShattered + " napeShattered=" + napeShattered
                + " consciousnessTransfer=" + (consciousnessTransferActive ? "active" : "inactive") + (consciousnessTransferUsed ? ",used" : "");
    }

    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (clientCopy instanceof ArmoredTitanEntity t) {
            t.legsShattered = legsShattered;
            t.napeShattered = napeShattered;
            t.consciousnessTransferActive = consciousnessTransferActive;
            t.consciousnessTransferUsed = consciousnessTransferUsed;
            t.eyeId = eye != null ? eye.method_5628() : eyeId;
            t.napeId = nape != null ? nape.method_5628() : napeId;
        }
    }
}
