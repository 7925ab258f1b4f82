// Stand-in for Danny's Attack on Titan (daot) FoundingTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Founding Titan. */
public class FoundingTitanEntity extends TitanEntity implements ShifterTitan {
    public FoundingTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Founding Titan"; }
    @Override protected float titanWidth() { return 6.0f; }
    @Override protected float titanHeight() { return 20.0f; }
    @Override protected float titanMaxHealth() { return 800.0f; }
    @Override protected double titanSpeed() { return 0.3; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<FoundingTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<FoundingTitanEntity> state) { return basicMovementPredicate(state); }
}
