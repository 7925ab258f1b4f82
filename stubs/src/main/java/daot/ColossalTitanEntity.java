// Stand-in for Danny's Attack on Titan (daot) ColossalTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/** The Colossal Titan: huge and slow; its abilities are the steam blast (1), the kick (2) and the arm drag (3). */
public class ColossalTitanEntity extends TitanEntity implements ShifterTitan {
    public int steamCount, kickCount, armDragCount;

    public ColossalTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Colossal Titan"; }
    @Override protected float titanWidth() { return 12.0f; }
    @Override protected float titanHeight() { return 60.0f; }
    @Override protected float titanMaxHealth() { return 1000.0f; }
    @Override protected double titanSpeed() { return 0.25; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 10, this::movementPredicate),
                withTitanTriggers(new AnimationController<>(this, "action_controller", 10, this::actionPredicate))
                        .triggerableAnim("steam", RawAnimation.begin().thenPlay("steam"))
                        .triggerableAnim("kick", RawAnimation.begin().thenPlay("kick"))
                        .triggerableAnim("arm_drag", RawAnimation.begin().thenPlay("arm_drag")));
    }

    private PlayState actionPredicate(AnimationState<ColossalTitanEntity> state) { return basicActionPredicate(state); }

    private PlayState movementPredicate(AnimationState<ColossalTitanEntity> state) { return basicMovementPredicate(state); }

    @Override public void method_6091(class_243 movementInput) { super.method_6091(movementInput); }
    @Override public void triggerAttack() { super.triggerAttack(); }
    @Override public boolean isMoving() { return super.isMoving(); }
    @Override public boolean isTitanAttacking() { return super.isTitanAttacking(); }

    /** Steam blast: steam bursts from the whole body. */
    public void triggerSteamAbility() {
        steamCount++;
        triggerAnim("action_controller", "steam");
        if (method_37908() instanceof net.minecraft.class_3218 world)
            world.method_14199(DannysAot.NAPE_STEAM_PARTICLE, method_23317(), method_23318() + titanHeight() * 0.5, method_23321(), 60, 6.0, 20.0, 6.0, 0.3);
        playTitanSound(ModSounds.STEAM_POOF, 8.0f);
    }

    public void triggerKickAbility() {
        kickCount++;
        triggerAnim("action_controller", "kick");
        playTitanSound(ModSounds.TITAN_ATTACK, 8.0f);
    }

    public void triggerArmDragAbility() {
        armDragCount++;
        triggerAnim("action_controller", "arm_drag");
        playTitanSound(ModSounds.TITAN_ATTACK, 8.0f);
    }

    @Override
    public String describeTitan() {
        return super.describeTitan() + " steam=" + steamCount + " kicks=" + kickCount + " armDrags=" + armDragCount;
    }

    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (clientCopy instanceof ColossalTitanEntity t) {
            t.steamCount = steamCount;
            t.kickCount = kickCount;
            t.armDragCount = armDragCount;
        }
    }
}
