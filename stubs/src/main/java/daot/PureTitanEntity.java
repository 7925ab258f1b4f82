// Stand-in for Danny's Attack on Titan (daot) pure (mindless) titans: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/** A mindless titan that grabs an entity (it rides in the titan's hand) and eats it after 3 s unless stopped. */
public class PureTitanEntity extends TitanEntity implements GrabbingTitan {
    private static final RawAnimation EAT = RawAnimation.begin().thenLoop("eat");
    private int eatingTargetId = -1;
    private int eatTicks;

    public PureTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Pure Titan"; }
    @Override protected float titanWidth() { return 3.0f; }
    @Override protected float titanHeight() { return 10.0f; }
    @Override protected float titanMaxHealth() { return 150.0f; }
    @Override protected double titanSpeed() { return 0.2; }


    @Override public boolean isEating() { return eatingTargetId != -1; }
    @Override public int getEatingTargetId() { return eatingTargetId; }

    @Override
    public void cancelEating() {
        class_1297 target = method_37908() == null ? null : method_37908().method_8469(eatingTargetId);
        eatingTargetId = -1;
        eatTicks = 0;
        if (target != null) {
            if (target.method_5854() == this) target.method_5848();
            target.method_5738("dannys-aot:being_grabbed");
        }
    }

    @Override
    protected void serverTitanTick() {
        super.serverTitanTick();
        if (eatingTargetId != -1 && --eatTicks <= 0) {
            class_1297 target = method_37908().method_8469(eatingTargetId);
            cancelEating();
            if (target != null) target.method_5643(method_48923().method_48830(), 1000.0f);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, this::movementPredicate));
    }

    private PlayState movementPredicate(AnimationState<PureTitanEntity> state) {
        return isEating() ? state.setAndContinue(EAT) : basicMovementPredicate(state);
    }

    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (clientCopy instanceof PureTitanEntity t) t.eatingTargetId = eatingTargetId;
    }
}
