// Stand-in for Danny's Attack on Titan (daot) ArmoredTitanEyeEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

/** The armored titan's eye point, at the head, where its roar steam vents. */
public class ArmoredTitanEyeEntity extends ArmoredTitanPartEntity {
    public ArmoredTitanEyeEntity(class_1937 world) {
        super(world);
    }

    @Override protected double partHeight() { return 12.3; }
    @Override protected double partForward() { return 1.0; }
}
