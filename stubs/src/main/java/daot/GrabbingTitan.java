// Stand-in for Danny's Attack on Titan (daot) GrabbingTitan: a small working replacement written from the mod's calls.
package daot;

/** A titan that can grab an entity and eat it. */
public interface GrabbingTitan {
    boolean isEating();

    int getEatingTargetId();

    void cancelEating();
}
