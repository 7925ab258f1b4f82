// Stand-in for Danny's Attack on Titan (daot) OgreShifterTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

/** The Ogre shifter titan (an attack-titan kind): the attack titan's controllers and actions in its own size. */
public class OgreShifterTitanEntity extends AttackTitanEntity {
    public OgreShifterTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Ogre Titan"; }
    @Override protected float titanWidth() { return 4.5f; }
    @Override protected float titanHeight() { return 10.0f; }
    @Override protected float titanMaxHealth() { return 300.0f; }
    @Override protected double titanSpeed() { return 0.4; }
}
