// Stand-in for GeckoLib 4 software.bernie.geckolib.animation.PlayState: a small working replacement written from the mod's calls.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
