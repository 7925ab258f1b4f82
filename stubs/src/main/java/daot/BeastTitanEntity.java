// Stand-in for Danny's Attack on Titan (daot) BeastTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1657;
import net.minecraft.class_1937;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Beast Titan. */
public class BeastTitanEntity extends TitanEntity implements ShifterTitan {
    public BeastTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Beast Titan"; }
    @Override protected float titanWidth() { return 5.0f; }
    @Override protected float titanHeight() { return 17.0f; }
    @Override protected float titanMaxHealth() { return 350.0f; }
    @Override protected double titanSpeed() { return 0.4; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<BeastTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<BeastTitanEntity> state) { return basicMovementPredicate(state); }

    @Override public void triggerJump(class_1657 player) { super.triggerJump(player); }
}
