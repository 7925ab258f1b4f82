// Stand-in for Danny's Attack on Titan (daot) FemaleTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Female Titan. */
public class FemaleTitanEntity extends TitanEntity implements ShifterTitan {
    public FemaleTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Female Titan"; }
    @Override protected float titanWidth() { return 4.0f; }
    @Override protected float titanHeight() { return 14.0f; }
    @Override protected float titanMaxHealth() { return 300.0f; }
    @Override protected double titanSpeed() { return 0.5; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<FemaleTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<FemaleTitanEntity> state) { return basicMovementPredicate(state); }

    @Override public void method_6091(class_243 movementInput) { super.method_6091(movementInput); }
    @Override public void triggerAttack() { super.triggerAttack(); }
    @Override public void triggerAbility(int abilityId) { super.triggerAbility(abilityId); }
    @Override public void triggerJump(class_1657 player) { super.triggerJump(player); }
    @Override public boolean isMoving() { return super.isMoving(); }
    @Override public boolean isTitanAttacking() { return super.isTitanAttacking(); }
    @Override public boolean isJumping() { return super.isJumping(); }
}
