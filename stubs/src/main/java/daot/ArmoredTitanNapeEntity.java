// Stand-in for Danny's Attack on Titan (daot) ArmoredTitanNapeEntity: a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1937;

/** The armored titan's nape: the hit box at the back of its neck where the shifter sits. */
public class ArmoredTitanNapeEntity extends ArmoredTitanPartEntity {
    public ArmoredTitanNapeEntity(class_1937 world) {
        super(world);
    }

    @Override protected double partHeight() { return 11.5; }
    @Override protected double partForward() { return -1.5; }
}
