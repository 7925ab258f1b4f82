// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.object.BakedGeoModel: a small working replacement written from the mod's calls.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** A model's bone tree, as GeckoLib bakes it from the geometry file. */
public class BakedGeoModel {
    private final List<GeoBone> topLevelBones;

    public BakedGeoModel(List<GeoBone> topLevelBones) {
        this.topLevelBones = topLevelBones;
    }


    public List<GeoBone> allBones() {
        List<GeoBone> all = new ArrayList<>();
        for (GeoBone b : topLevelBones) collect(b, all);
        return all;
    }

    private static void collect(GeoBone bone, List<GeoBone> out) {
        out.add(bone);
        for (GeoBone c : bone.getChildBones()) collect(c, out);
    }

    public Optional<GeoBone> getBone(String name) {
        for (GeoBone b : allBones()) if (b.getName().equals(name)) return Optional.of(b);
        return Optional.empty();
    }
}
