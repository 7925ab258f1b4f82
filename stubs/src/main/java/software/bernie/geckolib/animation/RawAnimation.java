// Stand-in for GeckoLib 4 software.bernie.geckolib.animation.RawAnimation: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/** A chain of animation stages, each an animation name with how it plays. */
public final class RawAnimation {
    /**
     * GeckoLib keeps loop types in Animation.LoopType, which also has DEFAULT. This stub has only
     * these three and offers no thenWait pause stages.
     */
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        return then(animationName, LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String animationName) {
        return then(animationName, LoopType.HOLD_ON_LAST_FRAME);
    }

    public RawAnimation then(String animationName, LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation r && r.stages.equals(stages);
    }

    @Override
    public int hashCode() {
        return stages.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Stage s : stages) sb.append(sb.length() == 0 ? "" : " then ").append(s.animationName())
                .append(s.loopType() == LoopType.LOOP ? " (loop)" : s.loopType() == LoopType.HOLD_ON_LAST_FRAME ? " (hold)" : "");
        return sb.toString();
    }
}
