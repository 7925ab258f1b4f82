// Stand-in for Danny's Attack on Titan (daot) AttackTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Attack Titan: its arm key hardens its hands (hardening mode 1), shown on its texture. */
public class AttackTitanEntity extends TitanEntity implements ShifterTitan {
    protected int hardeningMode;

    public AttackTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Attack Titan"; }
    @Override protected float titanWidth() { return 4.0f; }
    @Override protected float titanHeight() { return 15.0f; }
    @Override protected float titanMaxHealth() { return 300.0f; }
    @Override protected double titanSpeed() { return 0.45; }

    /** 0 none, 1 hardened hands. */
    public int getDisplayedHardeningMode() { return hardeningMode; }

    @Override
    public void setArmRaised(boolean raised) {
        super.setArmRaised(raised);
        hardeningMode = raised ? 1 : 0;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<AttackTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<AttackTitanEntity> state) { return basicMovementPredicate(state); }

    @Override public void method_6091(class_243 movementInput) { super.method_6091(movementInput); }
    @Override public class_243 method_24829(class_1309 passenger) { return super.method_24829(passenger); }
    @Override public void triggerAttack() { super.triggerAttack(); }
    @Override public void triggerAbility(int abilityId) { super.triggerAbility(abilityId); }
    @Override public void triggerJump(class_1657 player) { super.triggerJump(player); }
    @Override public boolean isMoving() { return super.isMoving(); }
    @Override public boolean isTitanAttacking() { return super.isTitanAttacking(); }
    @Override public boolean isJumping() { return super.isJumping(); }

    @Override
    public String describeTitan() {
        return super.describeTitan() + " hardening=" + hardeningMode;
    }

    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (clientCopy instanceof AttackTitanEntity t) t.hardeningMode = hardeningMode;
    }
}
