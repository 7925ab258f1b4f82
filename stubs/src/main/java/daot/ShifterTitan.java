// Stand-in for Danny's Attack on Titan (daot) ShifterTitan: a small working replacement written from the mod's calls.
package daot;

import java.util.UUID;

/** A titan a shifter player turns into and rides from its nape. */
public interface ShifterTitan {
    boolean isDismounting();

    void setDismounting(boolean dismounting);

    void setDismountAllowed(boolean allowed);

    UUID getShifterUUID();

    void setShifterUUID(UUID uuid);
}
