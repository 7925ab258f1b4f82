// Stand-in for Danny's Attack on Titan (daot) armored titan part entities (eye, nape): a small working replacement written from the mod's calls.
package daot;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

/** A small entity that follows a point of its armored titan; gone when the titan is gone. */
public abstract class ArmoredTitanPartEntity extends class_1297 {
    protected ArmoredTitanEntity parent;
    protected int parentId = -1;

    protected ArmoredTitanPartEntity(class_1937 world) {
        super(world);
        setNoGravity(true);
    }

    public void setParent(ArmoredTitanEntity parent) {
        this.parent = parent;
        this.parentId = parent.method_5628();
        follow();
    }

    public ArmoredTitanEntity getParentTitan() {
        if (parent != null) return parent;
        class_1297 e = method_37908() == null ? null : method_37908().method_8469(parentId);
        return e instanceof ArmoredTitanEntity a ? a : null;
    }

    /** Height above the titan's feet and distance in front of it (negative: behind). */
    protected abstract double partHeight();

    protected abstract double partForward();

    protected void follow() {
        ArmoredTitanEntity t = getParentTitan();
        if (t == null) return;
        double rad = Math.toRadians(t.method_36454());
        method_5814(t.method_23317() - Math.sin(rad) * partForward(), t.method_23318() + partHeight(), t.method_23321() + Math.cos(rad) * partForward());
    }

    @Override
    public void method_5773() {
        ArmoredTitanEntity t = getParentTitan();
        if (method_37908() != null && !method_37908().method_8608() && (t == null || t.isRemoved())) {
            discard();
            return;
        }
        super.method_5773();
        follow();
    }

    @Override
    public void copyStateTo(class_1297 clientCopy) {
        super.copyStateTo(clientCopy);
        if (clientCopy instanceof ArmoredTitanPartEntity p) p.parentId = parentId;
    }
}
