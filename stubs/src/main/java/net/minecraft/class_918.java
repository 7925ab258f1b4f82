// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.item.ItemRenderer (intermediary class_918); picks models for real, records instead of drawing.
package net.minecraft;

import java.util.List;

public class class_918 {
    private final class_763 models;

    public class_918(class_763 models) { this.models = models; }

    public class_763 method_4012() { return models; }

    /** ItemRenderer.getModel: the item's model, then its overrides evaluated with the registered predicates (last match wins). */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        class_1087 base = models.method_3304(itemOf(stack));
        class_638 cw = world instanceof class_638 w ? w : null;
        List<class_1087.Override> ov = base.overrides;
        for (int i = ov.size() - 1; i >= 0; i--) {
            boolean all = true;
            for (var p : ov.get(i).predicates().entrySet()) {
                class_6395 provider = class_5272.get(itemOf(stack), p.getKey());
                if (provider == null) continue;
                if (provider.call(stack, cw, entity, seed) < p.getValue()) { all = false; break; }
            }
            if (all) return models.getModel(ov.get(i).model());
        }
        return base;
    }

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int seed) {
        renderItem(null, stack, mode, false, matrices, vertexConsumers, world, light, overlay, seed);
    }

    public void renderItem(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        if (isEmpty(stack)) return;
        class_1087 model = method_4019(stack, world, entity, seed);
        renderItem(stack, mode, leftHanded, matrices, vertexConsumers, light, overlay, model);
    }

    public void renderItem(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        class_310.method_1551().record("    item " + idOf(itemOf(stack)) + " (" + mode + (leftHanded ? ", left" : "") + ") model " + model + " at " + matrices.describeOrigin());
    }

    // ---- the few ItemStack/Item reads the client stand-ins need, in one place ----
    public static class_1792 itemOf(class_1799 stack) { return stack.getItem(); }
    public static boolean isEmpty(class_1799 stack) { return stack == null || stack.isEmpty(); }
    public static String idOf(class_1792 item) { class_2960 id = class_7923.field_41178.getId(item); return id == null ? null : id.toString(); }
    public static String describeArmor(class_1309 entity) {
        StringBuilder b = new StringBuilder();
        if (entity instanceof class_1657 p) for (class_1799 s : p.method_31548().armor) if (!isEmpty(s)) b.append(b.length() > 0 ? ", " : "").append(idOf(s.getItem()));
        return b.length() == 0 ? "(no armor worn)" : b.toString();
    }
}
