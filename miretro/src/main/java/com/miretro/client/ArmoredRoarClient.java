/*
 * Client entry point for the titan mod. It registers receivers for server packets covering knife
 * blood, consciousness-transfer state, titan talk and hibernation, plus two model predicates for
 * the shifter knife, five key bindings and one end-of-tick handler. Each tick the handler first
 * counts down cooldowns and tracks the held knife. It then handles key presses in a fixed order:
 * shift, theme music, hibernation, roar and finally eject from a dismounting titan. Static fields
 * carry state between ticks and are shared with the packet receivers and predicates.
 */
package com.miretro.client;

import com.miretro.MireTro;
import com.miretro.effect.ModEffects;
import com.miretro.network.CTSyncPayload;
import com.miretro.network.CTTransformPayload;
import com.miretro.network.CustomRoarPayload;
import com.miretro.network.KnifeBloodyPayload;
import com.miretro.network.TitanEjectPayload;
import com.miretro.network.TitanHibernatePayload;
import com.miretro.network.TitanTalkPayload;
import com.miretro.network.TriggerShiftPayload;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.ColossalTitanEntity;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.WarhammerTitanEntity;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_5272;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class ArmoredRoarClient implements ClientModInitializer {
    /**
     * Written by the knife packet receiver and the tick handler and read by the bloody predicate;
     * while true, every shifter knife renders bloody regardless of its own data.
     */
    public static boolean isBloody = false;
    /**
     * -1 means no slot has been seen yet, so the first tick with a player never counts as a slot
     * change.
     */
    private static int lastSelectedSlot = -1;
    private static boolean wasInHandLastTick = false;
    /**
     * Roar cooldown in ticks; 600 at 20 ticks per second is 30 seconds, which matches the division
     * by 20 in the cooldown message.
     */
    private int cooldown = 0;
    /**
     * Limits the cooldown chat message to once every 20 ticks, however often the key is pressed.
     */
    private int msgCooldown = 0;
    private static int hibernateCooldown = 0;
    private static int ejectCooldown = 0;
    /**
     * Entity id of last tick's vehicle, or -1 for none; compared each tick to detect mounting,
     * dismounting or switching titans.
     */
    private static int lastVehicleId = -1;

    public static class_304 ROAR_KEY;
    public static class_304 THEME_TOGGLE_KEY;
    public static class_304 TRIGGER_SHIFT_KEY;
    public static class_304 HIBERNATE_KEY;
    public static class_304 TITAN_EJECT_KEY;
    /**
     * Per-class caches of optional setters looked up by name, so eject runs on titan classes
     * whether or not they declare them.
     */
    private static final Map<Class<?>, Method> SET_DISMOUNT_ALLOWED_METHODS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Method> SET_DISMOUNTING_METHODS = new ConcurrentHashMap<>();

    @Override
    public void onInitializeClient() {
        TitanMusicManager.register();

        ClientPlayNetworking.registerGlobalReceiver(KnifeBloodyPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                isBloody = payload.bloody();
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(CTSyncPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                int newState = payload.state();
                class_310 mc = class_310.method_1551();

                // Only the change into state 1 records the start time and plays the two sounds; a
                // repeated state-1 packet just rewrites ctState, so the alert fires once per
                // downing.
                if (newState == 1 && ConsciousnessTransferClient.ctState != 1) {
                    ConsciousnessTransferClient.downedStartTime = System.currentTimeMillis();

                    if (mc.field_1724 != null && mc.field_1687 != null) {
                        mc.field_1687.method_8396(mc.field_1724,
                                mc.field_1724.method_24515(),
                                class_3417.field_15045,
                                class_3419.field_15248, 2.5f, 2.0f);

                        mc.field_1687.method_8396(mc.field_1724,
                                mc.field_1724.method_24515(), class_3417.field_19167,
                                class_3419.field_15248, 1.5f, 1.9f);
                    }
                }
                // Stored after the comparison above, which needs the previous value.
                ConsciousnessTransferClient.ctState = newState;
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(TitanTalkPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                TitanTalkClientTracker.startTalking(payload.entityId(), payload.durationMs());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(TitanHibernatePayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                TitanHibernateClientTracker.setHibernating(payload.entityId(),
                        payload.hibernating());
                // MireTro.CLIENT_HIBERNATING_TITANS is updated alongside the tracker so both
                // reflect the same packet.
                if (payload.hibernating()) {
                    MireTro.CLIENT_HIBERNATING_TITANS.add(payload.entityId());
                } else {
                    MireTro.CLIENT_HIBERNATING_TITANS.remove(payload.entityId());
                }

                class_310 mc = context.client();
                // Messages show only to the player riding the titan the packet names; other
                // clients just update state.
                if (mc.field_1724 != null && mc.field_1724.method_5854() != null
                        && mc.field_1724.method_5854().method_5628() == payload.entityId()) {
                    if (payload.hibernating()) {
                        TitanHibernateClientTracker
                                .showHibernateMessage("Hibernate Mode Enabled", 0xFFAA00);
                    } else {
                        TitanHibernateClientTracker
                                .showHibernateMessage("Hibernate Mode Disabled", 0xFF5555);
                        // Waking starts the local cooldown that the hibernate key checks before it
                        // allows the next sleep request.
                        TitanHibernateClientTracker.setClientCooldown(MireTro.HIBERNATE_COOLDOWN_MS);
                    }
                }
            });
        });

        // Reports 1 whenever the knife is rendered with a holder entity and 0 when rendered
        // without one.
        class_5272.method_27879(
                MireTro.SHIFTER_KNIFE, class_2960.method_60655("miretro", "in_hand"),
                (stack, level, entity, seed) -> entity != null ? 1.0F : 0.0F);

        class_5272.method_27879(
                MireTro.SHIFTER_KNIFE, class_2960.method_60655("miretro", "bloody"),
                (stack, level, entity, seed) -> {
                    // The global flag overrides per-stack data, so a bloody flag makes every
                    // shifter knife render bloody; otherwise both checks on the "bloody" key of
                    // the stack's data must pass.
                    if (isBloody)
                        return 1.0F;
                    class_9279 data = stack.method_57824(class_9334.field_49628);
                    return data != null && data.method_57450("bloody") && data.method_57463().method_10577("bloody")
                            ? 1.0F
                            : 0.0F;
                });

        // Defaults are V to roar, left Alt to shift, N to hibernate and Space to eject, while the
        // theme key uses class_3675.field_16237; all five share one category.
        ROAR_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.strongershifters.roar",
                GLFW.GLFW_KEY_V,
                "category.strongershifters.main"));

        TRIGGER_SHIFT_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.strongershifters.shift",
                GLFW.GLFW_KEY_LEFT_ALT,
                "category.strongershifters.main"));

        THEME_TOGGLE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.strongershifters.themetoggle",
                class_3675.field_16237.method_1444(),
                "category.strongershifters.main"));

        HIBERNATE_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.strongershifters.hibernate",
                GLFW.GLFW_KEY_N,
                "category.strongershifters.main"));

        TITAN_EJECT_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.strongershifters.titan_eject",
                GLFW.GLFW_KEY_SPACE,
                "category.strongershifters.main"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Cooldowns tick down before the no-player return, so they keep running on ticks with
            // no player.
            if (cooldown > 0)
                cooldown--;
            if (msgCooldown > 0)
                msgCooldown--;
            if (hibernateCooldown > 0)
                hibernateCooldown--;
            if (ejectCooldown > 0)
                ejectCooldown--;

            // With no player, the knife and transfer state go back to defaults before anything
            // else runs; queued key presses are left as they are.
            if (client.field_1724 == null) {
                wasInHandLastTick = false;
                lastSelectedSlot = -1;
                isBloody = false;
                ConsciousnessTransferClient.ctState = 0;
                return;
            }

            int currentSlot = client.field_1724.method_31548().field_7545;
            boolean isInHandNow = client.field_1724.method_6047().method_31574(MireTro.SHIFTER_KNIFE);

            // Check if player is holding and using the knife, or is bleeding
            boolean isUsingKnife = client.field_1724.method_6115()
                    && client.field_1724.method_6030().method_31574(MireTro.SHIFTER_KNIFE);
            boolean isBleeding = client.field_1724
                    .method_6059(ModEffects.BLEEDING_ENTRY);

            // Bloody is set only while the knife is in the main hand and either the bleeding
            // effect is active or isUsingKnife holds with method_6048 at 9 or more.
            if (isInHandNow && (isBleeding || (isUsingKnife && client.field_1724.method_6048() >= 9))) {
                isBloody = true;
            }

            // Runs after the set above, so switching slots on the same tick still clears the flag;
            // the -1 sentinel skips the first tick.
            if (lastSelectedSlot != -1 && currentSlot != lastSelectedSlot) {
                isBloody = false;
            }

            // Plays only on the tick the knife enters the hand, not while it stays there.
            if (isInHandNow && !wasInHandLastTick) {
                client.field_1724.method_5783(class_3417.field_14581.comp_349(), 1.0f, 0.9f);
            }

            lastSelectedSlot = currentSlot;
            wasInHandLastTick = isInHandNow;

            // Every queued press is consumed; while ctState is 1 the key sends the transform
            // request instead of a shift.
            while (TRIGGER_SHIFT_KEY.method_1436()) {
                if (ConsciousnessTransferClient.ctState == 1) {
                    ClientPlayNetworking.send(new CTTransformPayload());
                } else {
                    ClientPlayNetworking.send(new TriggerShiftPayload(true));
                }
            }

            while (THEME_TOGGLE_KEY.method_1436()) {
                TitanMusicManager.toggleMusic();
                String state = TitanMusicManager.isMusicEnabled ? "§aON" : "§cOFF";
                client.field_1724.method_7353(class_2561.method_43470("§eTitan Theme Music: " + state), false);
            }

            class_1297 vehicle = client.field_1724.method_5854();
            int currentVehicleId = (vehicle != null) ? vehicle.method_5628() : -1;

            // On any vehicle change, both the old and new titan ids are marked awake locally and
            // queued hibernate presses are discarded, so a press made before mounting cannot
            // toggle the new titan.
            if (currentVehicleId != lastVehicleId) {
                // Clear previous hibernation states and clear buffered key
                // presses
                if (lastVehicleId != -1) {
                    TitanHibernateClientTracker.setHibernating(lastVehicleId, false);
                }
                if (currentVehicleId != -1) {
                    TitanHibernateClientTracker.setHibernating(currentVehicleId, false);
                }
                while (HIBERNATE_KEY.method_1436()) {
                }
                lastVehicleId = currentVehicleId;
            }

            // With no vehicle, presses are drained. Vehicles outside both branches, such as the
            // Colossal Titan or non-shifters, leave presses queued until the next vehicle change
            // drains them.
            if (vehicle == null) {
                while (HIBERNATE_KEY.method_1436()) {
                }
            } else if (vehicle instanceof class_1309 && vehicle instanceof ShifterTitan
                    && !(vehicle instanceof ColossalTitanEntity)) {
                int vId = vehicle.method_5628();
                // Read once before the loop, so every press in the same tick sends the same target
                // state, !isSleeping.
                boolean isSleeping = TitanHibernateClientTracker.isHibernating(vId);

                while (HIBERNATE_KEY.method_1436()) {
                    if (vehicle instanceof ShifterTitan st && st.isDismounting()) {
                        // Presses made while the titan is dismounting are consumed without effect.
                        continue;
                    }
                    if (vehicle instanceof ArmoredTitanEntity at && at.isConsciousnessTransferActive()) {
                        TitanHibernateClientTracker.showHibernateMessage(
                                "Cannot hibernate during Consciousness Transfer", 0xFF5555);
                        continue;
                    }

                    // The cooldown only blocks falling asleep; a request to wake is always sent.
                    if (!isSleeping) {
                        long remainingSec = TitanHibernateClientTracker
                                .getClientRemainingCooldownSec();
                        if (remainingSec > 0) {
                            TitanHibernateClientTracker.showHibernateMessage(
                                    "Hibernate Mode Cooldown (" + remainingSec + "s)", 0xFF5555);
                            continue;
                        }
                    }

                    ClientPlayNetworking.send(new TitanHibernatePayload(vId, !isSleeping));
                }

                // If the titan is asleep, neutralize the input keys so they don't affect the
                // motion client-side
                if (isSleeping) {
                    // Repeated every tick while isSleeping holds, so a key held through the whole
                    // sleep stays released.
                    client.field_1690.field_1894.method_23481(false);
                    client.field_1690.field_1881.method_23481(false);
                    client.field_1690.field_1913.method_23481(false);
                    client.field_1690.field_1849.method_23481(false);
                    client.field_1690.field_1903.method_23481(false);
                    client.field_1690.field_1867.method_23481(false);
                    client.field_1690.field_1886.method_23481(false);
                    client.field_1690.field_1904.method_23481(false);

                    // Drop all pending attack, use, jump and roar presses while sleeping
                    while (client.field_1690.field_1886.method_1436()) {
                    }
                    while (client.field_1690.field_1904.method_1436()) {
                    }
                    while (client.field_1690.field_1903.method_1436()) {
                    }
                    // Draining roar presses here leaves none for the roar loop below while the
                    // titan sleeps.
                    while (ROAR_KEY.method_1436()) {
                    }
                }
            }

            // Unsupported or missing vehicles consume the press silently; a null vehicle fails
            // every instanceof check, so method_5667 is only reached with a titan.
            while (ROAR_KEY.method_1436()) {
                boolean supported = false;
                // Milliseconds added to the current time to form the end time stored in
                // ROARING_TITANS: 7000 for the Attack Titan, 9000 for the other three.
                long duration = 9000;
                if (vehicle instanceof ArmoredTitanEntity) {
                    supported = true;
                } else if (vehicle instanceof FemaleTitanEntity) {
                    supported = true;
                } else if (vehicle instanceof ColossalTitanEntity) {
                    supported = true;
                } else if (vehicle instanceof AttackTitanEntity) {
                    supported = true;
                    duration = 7000;
                }

                if (supported) {
                    // The 600-tick cooldown is kept on the client only; CustomRoarPayload carries
                    // no cooldown or duration.
                    if (cooldown == 0) {
                        ClientPlayNetworking.send(new CustomRoarPayload());
                        cooldown = 600;

                        MireTro.ROARING_TITANS.put(
                                vehicle.method_5667(),
                                System.currentTimeMillis() + duration);

                    } else {
                        if (msgCooldown == 0) {
                            // Integer division rounds down, so adding 1 shows a whole second:
                            // cooldown 599 gives 30s, 20 gives 2s and 1 gives 1s.
                            int secondsLeft = (cooldown / 20) + 1;
                            client.field_1724.method_7353(
                                    class_2561.method_43470("§cRoar is on cooldown! (" + secondsLeft + "s left)"),
                                    false);
                            msgCooldown = 20;
                        }
                    }
                }
            }

            // Eject applies to any living shifter titan except the Warhammer, and only while it
            // reports isDismounting.
            if (vehicle instanceof class_1309 titanLiving && titanLiving instanceof ShifterTitan st) {
                if (!(titanLiving instanceof WarhammerTitanEntity) && st.isDismounting()) {
                    // Eject on the custom eject key, the jump key, or a raw space key press
                    boolean ejectKeyPressed = TITAN_EJECT_KEY.method_1434()
                            || client.field_1690.field_1903.method_1434()
                            || (client.method_22683() != null
                                    && class_3675.method_15987(client.method_22683().method_4490(), GLFW.GLFW_KEY_SPACE));
                    // Any of the three key checks can trigger it; ejectCooldown keeps successive
                    // ejects at least 30 ticks apart.
                    if (ejectKeyPressed && ejectCooldown <= 0) {
                        ejectCooldown = 30; // Small cooldown to prevent spam
                        // The server is told first, then dismount-allowed is cleared, the player
                        // dismounts, the titan is marked dismounting, and finally the player is
                        // placed and launched.
                        ClientPlayNetworking.send(new TitanEjectPayload(vehicle.method_5628()));
                        // Locally clear dismount allowing
                        try {
                            // computeIfAbsent stores no entry when the function returns null, so a
                            // class without the setter is looked up again on each eject.
                            Method setDismountAllowed = SET_DISMOUNT_ALLOWED_METHODS.computeIfAbsent(
                                    titanLiving.getClass(),
                                    c -> {
                                        try {
                                            return c.getMethod("setDismountAllowed", boolean.class);
                                        } catch (Throwable t) {
                                            return null;
                                        }
                                    });
                            if (setDismountAllowed != null) {
                                setDismountAllowed.invoke(titanLiving, false);
                            }
                        } catch (Throwable ignored) {
                        }
                        // Dismount client-side and apply launch velocity
                        client.field_1724.method_5848();

                        try {
                            Method setDismounting = SET_DISMOUNTING_METHODS.computeIfAbsent(
                                    titanLiving.getClass(),
                                    c -> {
                                        try {
                                            return c.getMethod("setDismounting", boolean.class);
                                        } catch (Throwable t) {
                                            return null;
                                        }
                                    });
                            if (setDismounting != null) {
                                setDismounting.invoke(titanLiving, true);
                            }
                        } catch (Throwable ignored) {
                        }

                        // Position the player directly on the back of the titan (nape)
                        double yawRad = Math.toRadians(titanLiving.method_36454());
                        // At least 2 blocks out: a method_17681 value of 6.0 gives 3.8, while 2.0
                        // gives 1.8, which is raised to 2.0.
                        double backDist = Math.max(2.0, titanLiving.method_17681() * 0.5 + 0.8);
                        // The offset is (sin yaw, -cos yaw) times backDist: with backDist 3.8, yaw
                        // 0 moves the player 3.8 toward negative Z and yaw 90 moves them 3.8
                        // toward positive X.
                        double napeX = titanLiving.method_23317() + Math.sin(yawRad) * backDist;
                        // Height is 0.9 of method_17682 plus 0.5; a value of 15.0 places the
                        // player 14.0 above the titan's base.
                        double napeY = titanLiving.method_23318() + (titanLiving.method_17682() * 0.9) + 0.5;
                        double napeZ = titanLiving.method_23321() - Math.cos(yawRad) * backDist;
                        client.field_1724.method_5814(napeX, napeY, napeZ);

                        // Launch player away from the titan horizontally and vertically
                        double ejectPower = (titanLiving instanceof ColossalTitanEntity) ? 1.65 : 1.45;
                        // Colossal Titans launch harder, at 1.65 sideways and 2.2 up against 1.45
                        // and 1.8 for the others.
                        double ejectUp = (titanLiving instanceof ColossalTitanEntity) ? 2.2 : 1.8;

                        // Same direction as the nape offset, so at yaw 0 the velocity is (0, 1.8,
                        // -1.45) and the player keeps moving outward on the side where they were
                        // placed.
                        double ejectX = Math.sin(yawRad) * ejectPower;
                        double ejectZ = -Math.cos(yawRad) * ejectPower;

                        client.field_1724.method_18800(ejectX, ejectUp, ejectZ);
                        client.field_1724.field_6037 = true;
                    }
                }
            }
        });
    }
}
