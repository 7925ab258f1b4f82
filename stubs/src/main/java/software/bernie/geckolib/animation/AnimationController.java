// Stand-in for GeckoLib 4 software.bernie.geckolib.animation.AnimationController: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Runs its predicate each frame (process -> handleAnimationState), plays the animation the predicate sets
 * (or a triggered one until it finishes), with a transition of transitionLength ticks before each new animation.
 */
public class AnimationController<T extends GeoAnimatable> {
    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    protected final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    protected RawAnimation triggeredAnimation;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;
    protected State animationState = State.STOPPED;
    protected int stageIndex;
    protected double stageStartTick;
    protected boolean finished;
    protected double lastTick;
    protected Function<String, Double> animationLengths = n -> null;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = handler;
        transitionLength(transitionTickTime);
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> handler) {
        this(animatable, name, 0, handler);
    }

    public String getName() { return name; }
    public T getAnimatable() { return animatable; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** Name of the stage playing now, or null when stopped. */
    public String getCurrentAnimationName() {
        if (animationState == State.STOPPED || currentRawAnimation == null) return null;
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        return stages.get(Math.min(stageIndex, stages.size() - 1)).animationName();
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        needsAnimationReload = true;
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            needsAnimationReload = false;
            stageIndex = 0;
            stageStartTick = lastTick;
            finished = false;
            animationState = State.TRANSITIONING;
        }
    }

    public void forceAnimationReset() { needsAnimationReload = true; }

    public void stop() {
        animationState = State.STOPPED;
        needsAnimationReload = true;
    }

    protected PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            setAnimation(triggeredAnimation);
            if (!finished) return PlayState.CONTINUE;
            triggeredAnimation = null;
            needsAnimationReload = true;
        }
        return stateHandler.handle(state);
    }

    /** One frame: advance the playing animation to tick, run the predicate, play what it chose. */
    public void process(AnimationState<T> state, double tick, Function<String, Double> lengths) {
        // GeckoLib's process also takes the baked model and its bones and applies keyframes to
        // them. This stub never touches bones and only moves stage timing forward.
        this.lastTick = tick;
        this.animationLengths = lengths;
        advance(tick);
        state.withController(this);
        PlayState playState = handleAnimationState(state);
        if (playState == PlayState.STOP || currentRawAnimation == null) stop();
        else advance(tick);
    }

    /** Seconds of the named animation from the model's animation file; 1 s for a missing one (blank placeholder art). */
    public double animationSeconds(String animName) {
        Double s = animationLengths.apply(animName);
        return s == null ? 1.0 : s;
    }

    protected void advance(double tick) {
        if (currentRawAnimation == null || animationState == State.STOPPED || animationState == State.PAUSED) return;
        if (animationState == State.TRANSITIONING) {
            // In GeckoLib a transition blends bones from the previous pose. Here it is only a wait
            // of transitionLength ticks before the first stage starts counting.
            if (tick - stageStartTick < transitionLength) return;
            stageStartTick += transitionLength;
            animationState = State.RUNNING;
        }
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        while (!finished) {
            RawAnimation.Stage stage = stages.get(stageIndex);
            // Timing comes from animation_length alone, never from keyframes. For example, a 0.5 s
            // stage lasts 10 ticks, and any stage lasts at least 1 tick.
            double length = Math.max(1, animationSeconds(stage.animationName()) * 20.0);
            if (tick - stageStartTick < length) return;
            if (stage.loopType() == RawAnimation.LoopType.LOOP) {
                stageStartTick += length * Math.floor((tick - stageStartTick) / length);
                return;
            }
            if (stageIndex + 1 < stages.size()) {
                stageStartTick += length;
                stageIndex++;
            } else {
                finished = true;
                if (stage.loopType() == RawAnimation.LoopType.PLAY_ONCE) animationState = State.STOPPED;
            }
        }
    }

    /** Plain text of the controller for status and frame output. */
    public String describe() {
        String playing = getCurrentAnimationName();
        return name + "=" + (playing == null ? "stopped" : playing + (animationState == State.TRANSITIONING ? " (transitioning)" : finished ? " (holding)" : ""))
                + (triggeredAnimation != null ? " [triggered " + triggeredAnimation + "]" : "")
                + " transition=" + (transitionLength == Math.rint(transitionLength) ? String.valueOf((long) transitionLength) : String.valueOf(transitionLength));
    }
}
