// Stand-in for Danny's Attack on Titan (daot) CartShifterTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;

/** The Cart Titan: four-legged, carries, costs no stamina to shift into. */
public class CartShifterTitanEntity extends TitanEntity implements ShifterTitan {
    public CartShifterTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Cart Titan"; }
    @Override protected float titanWidth() { return 3.0f; }
    @Override protected float titanHeight() { return 5.0f; }
    @Override protected float titanMaxHealth() { return 200.0f; }
    @Override protected double titanSpeed() { return 0.55; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 5, this::actionPredicate)));
    }

    private PlayState actionPredicate(AnimationState<CartShifterTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<CartShifterTitanEntity> state) { return basicMovementPredicate(state); }
}
