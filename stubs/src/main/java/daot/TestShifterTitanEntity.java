// Stand-in for Danny's Attack on Titan (daot) TestShifterTitanEntity (the Jaw Titan): a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Jaw Titan (daot calls it the test shifter): small and fast, with its own controllers and predicates. */
public class TestShifterTitanEntity extends AttackTitanEntity {
    public TestShifterTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Jaw Titan"; }
    @Override protected float titanWidth() { return 2.5f; }
    @Override protected float titanHeight() { return 5.0f; }
    @Override protected float titanMaxHealth() { return 200.0f; }
    @Override protected double titanSpeed() { return 0.7; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "test_movement_controller", 3, this::testMovementPredicate),
                withTitanTriggers(new AnimationController<>(this, "test_action_controller", 3, this::testActionPredicate)));
    }

    private PlayState testActionPredicate(AnimationState<TestShifterTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState testMovementPredicate(AnimationState<TestShifterTitanEntity> state) { return basicMovementPredicate(state); }
}
