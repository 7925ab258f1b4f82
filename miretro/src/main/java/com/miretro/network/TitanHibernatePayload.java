package com.miretro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C: tells client whether a titan is hibernating so its HUD can be shown or removed.
 * @param entityId  the titan entity ID
 * @param hibernating  true = show HUD, false = remove HUD for this entity
 */
public record TitanHibernatePayload(int entityId, boolean hibernating)
        implements class_8710 {

    public static final class_8710.class_9154<TitanHibernatePayload> ID =
            new class_8710.class_9154(
                    class_2960.method_60655("miretro", "titan_hibernate"));

    /**
     * The wire order is entityId, then hibernating, and it must stay in line with the constructor
     * order.
     */
    public static final class_9139<class_9129, TitanHibernatePayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_48550,
                    TitanHibernatePayload::entityId,
                    class_9135.field_48547,
                    TitanHibernatePayload::hibernating,
                    TitanHibernatePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
