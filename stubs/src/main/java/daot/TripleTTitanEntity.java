// Stand-in for Danny's Attack on Titan (daot) TripleTTitanEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

/** The Triple T Titan (an attack-titan kind): the attack titan's controllers and actions in its own size. */
public class TripleTTitanEntity extends AttackTitanEntity {
    public TripleTTitanEntity(class_1937 world) {
        super(world);
    }

    @Override public String getTitanName() { return "Triple T Titan"; }
    @Override protected float titanWidth() { return 3.5f; }
    @Override protected float titanHeight() { return 13.0f; }
    @Override protected float titanMaxHealth() { return 250.0f; }
    @Override protected double titanSpeed() { return 0.5; }
}
