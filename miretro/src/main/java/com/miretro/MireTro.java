/*
 * Registers the mod's knife items, creative tab, sound events and network payloads, and holds the
 * static maps and sets that other classes read and write for roars, hibernation, downed players
 * and titan ejection. Payloads sent by riding players start roars, toggle hibernation, run
 * transforms and request ejects, and each handler updates the shared state. A handler at the end
 * of every server tick then advances that state: it finishes downed timers, keeps hibernating
 * titans still and healing, and re-applies eject velocity. The collections are concurrent, keyed
 * by player or entity UUID, or by integer entity id for hibernating titans.
 */
package com.miretro;

import com.miretro.effect.ModEffects;
import com.miretro.item.ShifterKnifeItem;
import com.miretro.mixin.ModNetworkingAccessor;
import com.miretro.network.CTSyncPayload;
import com.miretro.network.CTTransformHandler;
import com.miretro.network.CTTransformPayload;
import com.miretro.network.CustomRoarPayload;
import com.miretro.network.KnifeBloodyPayload;
import com.miretro.network.KnifeShiftHandler;
import com.miretro.network.TitanEjectPayload;
import com.miretro.network.TitanHibernatePayload;
import com.miretro.network.TitanTalkPayload;
import com.miretro.network.TriggerShiftPayload;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.WarhammerTitanEntity;
import daot.network.ModNetworking;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4050;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Everything is static, so the fields are shared across all callers and live as long as the class
 * is loaded.
 */
public class MireTro implements ModInitializer {
	public static final String MOD_ID = "miretro";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final class_1792 SHIFTER_KNIFE = new ShifterKnifeItem(new class_1792.class_1793().method_7889(1));
	public static final class_1792 DRAWN_KNIFE = new class_1792(new class_1792.class_1793());
	public static final class_1792 BLOOD_KNIFE = new class_1792(new class_1792.class_1793());

	// -- SOUND EVENTS --

	public static final class_2960 ARMORED_ROAR_ID = class_2960.method_60654("armoredroar:armored_roar_custom");
	/**
	 * The roar and theme sounds use the "armoredroar" namespace rather than MOD_ID, and
	 * onInitialize registers each one under the same identifier that built it, so a renamed path
	 * must be changed in both places.
	 */
	public static final class_3414 ARMORED_ROAR_EVENT = class_3414.method_47908(ARMORED_ROAR_ID);

	public static final class_2960 ATTACK_ROAR_ID = class_2960.method_60654("armoredroar:attack_roar_custom");
	public static final class_3414 ATTACK_ROAR_EVENT = class_3414.method_47908(ATTACK_ROAR_ID);

	public static final class_2960 FEMALE_ROAR_ID = class_2960.method_60654("armoredroar:female_roar_custom");
	public static final class_3414 FEMALE_ROAR_EVENT = class_3414.method_47908(FEMALE_ROAR_ID);

	public static final class_2960 COLOSSAL_ROAR_ID = class_2960.method_60654("armoredroar:colossal_roar_custom");
	public static final class_3414 COLOSSAL_ROAR_EVENT = class_3414.method_47908(COLOSSAL_ROAR_ID);

	/**
	 * Theme identifiers are built again in onInitialize from the same namespace and path strings,
	 * so those strings must match exactly.
	 */
	public static final class_3414 ARMORED_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "armored_theme_1"));
	public static final class_3414 ARMORED_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "armored_theme_2"));

	public static final class_3414 COLOSSAL_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "colossal_theme_1"));
	public static final class_3414 COLOSSAL_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "colossal_theme_2"));

	public static final class_3414 ATTACK_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "attack_theme_1"));
	public static final class_3414 ATTACK_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "attack_theme_2"));

	public static final class_3414 BEAST_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "beast_theme_1"));
	public static final class_3414 BEAST_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "beast_theme_2"));

	public static final class_3414 FEMALE_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "female_theme_1"));
	public static final class_3414 FEMALE_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "female_theme_2"));

	public static final class_3414 JAW_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "jaw_theme_1"));
	public static final class_3414 JAW_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "jaw_theme_2"));

	public static final class_3414 WARHAMMER_THEME_1 = class_3414.method_47908(class_2960.method_60655("armoredroar", "warhammer_theme_1"));
	public static final class_3414 WARHAMMER_THEME_2 = class_3414.method_47908(class_2960.method_60655("armoredroar", "warhammer_theme_2"));

	// -- ROAR TRACKING --
	public static final java.util.Map<java.util.UUID, Long> ROARING_TITANS = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Maps a UUID to a long value; nothing in this file reads or writes it.
	 */
	public static final java.util.Map<java.util.UUID, Long> WOUNDED_PLAYERS = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Uses the shifter knife as the tab icon and lists only that item; the drawn and blood knives
	 * are registered but do not appear in this tab.
	 */
	public static final class_1761 STRONGER_SHIFTERS_TAB = FabricItemGroup.builder()
			.method_47320(() -> new class_1799(MireTro.SHIFTER_KNIFE))
			.method_47321(class_2561.method_43471("itemGroup.miretro.main"))
			.method_47317((context, entries) -> {
				entries.method_45421(MireTro.SHIFTER_KNIFE);
			})
			.method_47324();

	/**
	 * Holds integer entity ids rather than UUIDs, and isHibernating reads it when the entity's
	 * world reports method_8608 as true; this file never adds to it.
	 */
	public static final Set<Integer> CLIENT_HIBERNATING_TITANS = ConcurrentHashMap.newKeySet();

	// True while the entity's roar has not yet expired
	public static boolean isRoaring(class_1297 entity) {
		// An empty map returns false without a lookup. The expiry is wall-clock milliseconds, so a
		// roar stored at now + 9000 reads true for 9 seconds of real time, however many ticks
		// pass.
		if (!ROARING_TITANS.isEmpty() && entity != null) {
			Long expireTime = ROARING_TITANS.get(entity.method_5667());
			return expireTime != null && System.currentTimeMillis() < expireTime;
		}
		return false;
	}

	/**
	 * Null gives false; otherwise the answer comes from one of two sources depending on which side
	 * the entity's world is on.
	 */
	public static boolean isHibernating(class_1297 entity) {
		if (entity == null) {
			return false;
		}
		// The server side checks HIBERNATING_TITAN_ENTITIES, which the hibernate handler fills and
		// the tick handler prunes, so the two sides can disagree until a sync payload arrives.
		if (entity.method_37908().method_8608()) {
			return CLIENT_HIBERNATING_TITANS.contains(entity.method_5628());
		} else {
			return HIBERNATING_TITAN_ENTITIES.containsKey(entity.method_5628());
		}
	}

	/**
	 * Runs once at mod load; it registers content and networking and installs the per-tick handler
	 * that drives the downed, hibernate and eject timers.
	 */
	@Override
	public void onInitialize() {
		// Effects are registered first so ModEffects entries, such as the consciousness-transfer
		// cooldown copied on respawn below, exist before anything uses them.
		ModEffects.registerEffects();
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "shifter_knife"), SHIFTER_KNIFE);
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "drawn_knife"), DRAWN_KNIFE);
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "blood_knife"), BLOOD_KNIFE);
		// The tab goes into its own registry under miretro:main_tab; its contents come from the
		// builder lambda on the field.
		class_2378.method_10230(class_7923.field_44687, class_2960.method_60655(MOD_ID, "main_tab"), STRONGER_SHIFTERS_TAB);

		// Register Sound Events
		class_2378.method_10230(class_7923.field_41172, MireTro.ARMORED_ROAR_ID, MireTro.ARMORED_ROAR_EVENT);
		// Each roar event is registered under the identifier field that created it, so lookups by
		// ARMORED_ROAR_ID and the rest resolve to these instances.
		class_2378.method_10230(class_7923.field_41172, MireTro.ATTACK_ROAR_ID, MireTro.ATTACK_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, MireTro.FEMALE_ROAR_ID, MireTro.FEMALE_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, MireTro.COLOSSAL_ROAR_ID, MireTro.COLOSSAL_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "armored_theme_1"), MireTro.ARMORED_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "armored_theme_2"), MireTro.ARMORED_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "colossal_theme_1"), MireTro.COLOSSAL_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "colossal_theme_2"), MireTro.COLOSSAL_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "attack_theme_1"), MireTro.ATTACK_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "attack_theme_2"), MireTro.ATTACK_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "beast_theme_1"), MireTro.BEAST_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "beast_theme_2"), MireTro.BEAST_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "female_theme_1"), MireTro.FEMALE_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "female_theme_2"), MireTro.FEMALE_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "jaw_theme_1"), MireTro.JAW_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "jaw_theme_2"), MireTro.JAW_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "warhammer_theme_1"), MireTro.WARHAMMER_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "warhammer_theme_2"), MireTro.WARHAMMER_THEME_2);

		// Register Knife Payload
		PayloadTypeRegistry.playS2C().register(KnifeBloodyPayload.ID, KnifeBloodyPayload.CODEC);

		// Register instant shift packets & handlers
		PayloadTypeRegistry.playC2S().register(TriggerShiftPayload.ID, TriggerShiftPayload.CODEC);
		// The trigger payload carries only an isKeybind flag; the receiver queues
		// KnifeShiftHandler.executeInstantShift on the executor held in the player's field_13995,
		// passing the sending player.
		ServerPlayNetworking.registerGlobalReceiver(TriggerShiftPayload.ID, (payload, context) -> {
			class_3222 player = context.player();
			player.field_13995.execute(() -> KnifeShiftHandler.executeInstantShift(player, payload.isKeybind()));
		});

		// Register roar packets & handlers
		PayloadTypeRegistry.playC2S().register(CustomRoarPayload.ID, CustomRoarPayload.CODEC);
		// The roar request carries no target; the titan is whatever entity the sender's
		// method_5854 returns, so a player not riding one of the four listed titan types causes
		// nothing.
		ServerPlayNetworking.registerGlobalReceiver(CustomRoarPayload.ID, (payload, context) -> {
			class_3222 player = context.player();
			player.field_13995.execute(() -> {
				// Each branch stores a per-type expiry in ROARING_TITANS (armored and female 9000
				// ms, attack 7000 ms, colossal 11000 ms), plays that type's roar at the titan's
				// block position with volume 15 and pitch 1, and fires the "roar" animation on
				// "roar_controller".
				if (player.method_5854() instanceof ArmoredTitanEntity titan) {
					// Set timer for 9 seconds
					ROARING_TITANS.put(titan.method_5667(), System.currentTimeMillis() + 9000L);
					// Notify world
					player.method_51469().method_8396(null, titan.method_24515(), ARMORED_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					player.method_51469().method_8396(null, titan.method_24515(), ARMORED_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					titan.triggerAnim("roar_controller", "roar");
				} else if (player.method_5854() instanceof AttackTitanEntity attack) {
					// Set timer for 7 seconds
					ROARING_TITANS.put(attack.method_5667(), System.currentTimeMillis() + 7000L);
					// Notify world
					player.method_51469().method_8396(null, attack.method_24515(), ATTACK_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					// For example, a roar sent at time T makes isRoaring true for the attack titan
					// until T + 7000 ms.
					attack.triggerAnim("roar_controller", "roar");
				} else if (player.method_5854() instanceof FemaleTitanEntity female) {
					// Set timer for 9 seconds
					ROARING_TITANS.put(female.method_5667(), System.currentTimeMillis() + 9000L);
					// Notify world
					player.method_51469().method_8396(null, female.method_24515(), FEMALE_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					player.method_51469().method_8396(null, female.method_24515(), FEMALE_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					female.triggerAnim("roar_controller", "roar");
				} else if (player.method_5854() instanceof ColossalTitanEntity colossal) {
					// Set timer for 11 seconds
					ROARING_TITANS.put(colossal.method_5667(), System.currentTimeMillis() + 11000L);
					// Notify world
					player.method_51469().method_8396(null, colossal.method_24515(), COLOSSAL_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					player.method_51469().method_8396(null, colossal.method_24515(), COLOSSAL_ROAR_EVENT, class_3419.field_15254, 15.0f, 1.0f);
					colossal.triggerAnim("roar_controller", "roar");
				}
			});
		});

		// --- CT System Networking ---
		PayloadTypeRegistry.playS2C().register(CTSyncPayload.ID, CTSyncPayload.CODEC);
		// Hibernate is registered in both directions: clients send requests and the server sends
		// back state keyed by entity id.
		PayloadTypeRegistry.playS2C().register(TitanTalkPayload.ID, TitanTalkPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TitanHibernatePayload.ID, TitanHibernatePayload.CODEC);

		PayloadTypeRegistry.playC2S().register(TitanHibernatePayload.ID, TitanHibernatePayload.CODEC);
		// The payload's hibernating flag chooses between enabling and disabling; every path needs
		// the sender to be riding a living ShifterTitan.
		ServerPlayNetworking.registerGlobalReceiver(TitanHibernatePayload.ID, (payload, context) -> {
			class_3222 player = context.player();
			player.field_13995.execute(() -> {
				// A rider's vehicle that is not both a living entity and a ShifterTitan ends the
				// handler without a message.
				if (player.method_5854() instanceof class_1309 titanEntity && titanEntity instanceof ShifterTitan) {
					// Colossal titans can never hibernate and are turned away silently, before the
					// cooldown is checked.
					if (titanEntity instanceof ColossalTitanEntity) return;
					int titanId = titanEntity.method_5628();
					boolean shouldHibernate = payload.hibernating();
					if (shouldHibernate) {
						long now = System.currentTimeMillis();
						// The cooldown is keyed by player UUID, not by titan, so switching titans
						// does not reset it.
						Long expireTime = HIBERNATE_COOLDOWNS.get(player.method_5667());
						if (expireTime != null && now < expireTime) {
							long remainingMs = expireTime - now;
							// Rounds up so a partial second still shows: 1200 ms left gives
							// ceil(1.2) = 2, shown as "(2s)".
							int remainingSec = (int) Math.ceil(remainingMs / 1000.0);
							player.method_7353(class_2561.method_43470("Hibernate Mode Cooldown (" + remainingSec + "s)").method_27692(class_124.field_1061), true);
							return;
						}
						// A titan in the middle of dismounting is refused without feedback, for
						// enabling and disabling alike.
						if (titanEntity instanceof ShifterTitan shifterTitan && shifterTitan.isDismounting()) {
							return;
						}

						// An armored titan with consciousness transfer active is refused with a
						// red message.
						if (titanEntity instanceof ArmoredTitanEntity armored && armored.isConsciousnessTransferActive()) {
							player.method_7353(class_2561.method_43470("Cannot hibernate during Consciousness Transfer").method_27692(class_124.field_1061), true);
							return;
						}

						// Both maps are written together, and the tick handler removes them
						// together when the rider is no longer on this titan.
						HIBERNATING_PLAYERS.add(player.method_5667());
						HIBERNATING_TITAN_ENTITIES.put(titanId, player.method_5667());
						player.method_7353(class_2561.method_43470("Hibernate Mode Enabled").method_27692(class_124.field_1065), true);
						// Hides the boss bar and crouches the titan at once; the tick handler
						// repeats both every tick while the entry stays.
						setBossBarVisible(titanEntity, false);
						setTitanCrouching(titanEntity, true);

						// The same true payload goes to every player tracking the titan and then
						// straight to the rider.
						TitanHibernatePayload syncPayload = new TitanHibernatePayload(titanId, true);
						for (class_3222 tracker : PlayerLookup.tracking(titanEntity)) {
							ServerPlayNetworking.send(tracker, syncPayload);
						}
						// Sending to the rider separately means the rider gets the update even if
						// it is not in the tracking list; a rider that is in it receives the
						// payload twice.
						ServerPlayNetworking.send(player, syncPayload);
					} else {
						// Disabling skips the cooldown check, so a player can always leave
						// hibernation unless the titan is dismounting.
						if (titanEntity instanceof ShifterTitan shifterTitan && shifterTitan.isDismounting()) {
							return;
						}

						// Leaving hibernation starts the cooldown: HIBERNATE_COOLDOWN_MS is 60000,
						// so re-entry is refused for the next 60 seconds.
						HIBERNATING_PLAYERS.remove(player.method_5667());
						HIBERNATING_TITAN_ENTITIES.remove(titanId);
						// The cooldown is written only on a player's disable request; an entry
						// pruned by the tick handler starts no cooldown.
						HIBERNATE_COOLDOWNS.put(player.method_5667(), System.currentTimeMillis() + HIBERNATE_COOLDOWN_MS);
						player.method_7353(class_2561.method_43470("Hibernate Mode Disabled").method_27692(class_124.field_1061), true);
						setBossBarVisible(titanEntity, true);
						setTitanCrouching(titanEntity, false);
						TitanHibernatePayload syncPayload = new TitanHibernatePayload(titanId, false);
						for (class_3222 tracker : PlayerLookup.tracking(titanEntity)) {
							ServerPlayNetworking.send(tracker, syncPayload);
						}
						ServerPlayNetworking.send(player, syncPayload);
					}
				}
			});
		});
		// Players who start tracking a titan after hibernation began get a true payload, since the
		// earlier broadcast only reached those tracking at that time.
		EntityTrackingEvents.START_TRACKING.register((trackedEntity, player) -> {
			if (HIBERNATING_TITAN_ENTITIES.containsKey(trackedEntity.method_5628())) {
				ServerPlayNetworking.send(player, new TitanHibernatePayload(trackedEntity.method_5628(), true));
			}
		});
		PayloadTypeRegistry.playC2S().register(CTTransformPayload.ID, CTTransformPayload.CODEC);
		// The transform request carries no data the server reads;
		// CTTransformHandler.handleCTTransform gets only the sending player.
		ServerPlayNetworking.registerGlobalReceiver(CTTransformPayload.ID, (payload, context) -> {
			final class_3222 player = context.player();
			player.field_13995.execute(() -> CTTransformHandler.handleCTTransform(player));
		});

		PayloadTypeRegistry.playC2S().register(TitanEjectPayload.ID, TitanEjectPayload.CODEC);
		// The eject request names a titan by integer id, but the server acts only when that id
		// resolves to the sender's current vehicle.
		ServerPlayNetworking.registerGlobalReceiver(TitanEjectPayload.ID, (payload, context) -> {
			final class_3222 player = context.player();
			player.field_13995.execute(() -> {
				class_1297 vehicle = player.method_5854();
				// Looks up the entity id in the player's own world; if nothing matches, the
				// current vehicle stands in, which then passes the equality check.
				class_1297 titanEntity = player.method_37908().method_8469(payload.titanId());
				if (titanEntity == null && vehicle != null) {
					titanEntity = vehicle;
				}
				// Not riding, or naming some entity other than the current vehicle, ends the
				// request with no effect.
				if (titanEntity == null || titanEntity != vehicle) {
					return;
				}

				// Warhammer titans and non-living vehicles cannot be ejected from here;
				// executeTitanEject also refuses the Warhammer on its own.
				if (titanEntity instanceof class_1309 titan && !(titan instanceof WarhammerTitanEntity)) {
					executeTitanEject(player, titan);
				}
			});
		});
		// End CT Networking

		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			// Carries the consciousness-transfer cooldown effect over to the replacement player,
			// built from the old effect with the copy constructor; with no such effect nothing is
			// added.
			class_1293 oldEffect = oldPlayer.method_6112(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY);
			if (oldEffect != null) {
				newPlayer.method_6092(new class_1293(oldEffect));
			}
		});

		// Runs after every server tick and works through three timers in order: downed players,
		// hibernating titans and eject velocity.
		net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
			// The counter sets cadences by modulo: heartbeats every 25 or 12 ticks, particles
			// every 2, healing every 10, stamina sync every 5.
			serverTickCounter++;

			long now = System.currentTimeMillis();
			// Each value is a wall-clock expiry; the window is taken to be 10000 ms, which the
			// elapsed calculation below relies on.
			java.util.Iterator<java.util.Map.Entry<java.util.UUID, Long>> downedIter = DOWNED_PLAYERS.entrySet().iterator();
			while (downedIter.hasNext()) {
				java.util.Map.Entry<java.util.UUID, Long> entry = downedIter.next();
				java.util.UUID uuid = entry.getKey();
				long expireTime = entry.getValue();

				// Offline players are dropped from the map with no further effect, so logging out
				// ends the downed state without the lethal step.
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player == null) {
					downedIter.remove();
					continue;
				}

				// At expiry the entry is removed first, the player is added to CT_KILLING_PLAYERS,
				// the effect applied each downed tick is cleared, the pose is set, and
				// Float.MAX_VALUE damage is dealt before a CTSyncPayload with value 0 is sent.
				if (now >= expireTime) {
					downedIter.remove();
					// The player is marked before the lethal damage is applied; this file only
					// ever adds to this set.
					CT_KILLING_PLAYERS.add(uuid);
					player.method_6016(class_1294.field_5909);
					player.method_18380(class_4050.field_18076);
					// Float.MAX_VALUE is used as the amount so that any finite health is exceeded.
					player.method_5643(player.method_48923().method_48830(), Float.MAX_VALUE);
					ServerPlayNetworking.send(player, new CTSyncPayload(0));
				} else {
					// Recovers time since downing as now - (expire - 10000); with expire = T +
					// 10000 and now = T + 6000, elapsed is 6000.
					long elapsed = now - (expireTime - 10000L);

					// Any vehicle other than a ShifterTitan is left each tick, so a downed player
					// cannot stay mounted on ordinary entities.
					if (player.method_5854() != null && !(player.method_5854() instanceof ShifterTitan)) {
						player.method_5848();
					}

					// Plays the "dannys-aot:being_grabbed" animation and re-applies the effect for
					// 40 ticks at amplifier 4 each tick, so it never lapses during the window.
					player.method_5738("dannys-aot:being_grabbed");
					player.method_6092(new class_1293(class_1294.field_5909, 40, 4, false, false));

					// The first 5000 ms beat every 25 ticks at pitch 0.75, after that every 12
					// ticks at pitch 1.15; at elapsed 6000 the heartbeat plays on ticks divisible
					// by 12.
					int heartbeatInterval = elapsed < 5000L ? 25 : 12;
					float heartbeatPitch = elapsed < 5000L ? 0.75f : 1.15f;

					// The extra quiet sound at pitch 1.9 is added only in the faster second half.
					if (serverTickCounter % heartbeatInterval == 0) {
						player.method_51469().method_8396(null, player.method_24515(), class_3417.field_38068,
								class_3419.field_15248, 2.0f, heartbeatPitch);

						if (elapsed >= 5000L) {
							player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14865,
									class_3419.field_15248, 0.3f, 1.9f);
						}
					}

					// Spawns one steam particle 0.25 above the player's feet every other tick.
					if (serverTickCounter % 2 == 0) {
						double px = player.method_23317();
						double py = player.method_23318() + 0.25;
						double pz = player.method_23321();
						player.method_51469().method_14199(DannysAot.NAPE_STEAM_PARTICLE,
								px, py, pz, 1, 0.15, 0.1, 0.15, 0.02);
					}
				}
			}

			// Keyed by titan entity id with the rider's UUID as value, as written by the hibernate
			// handler.
			java.util.Iterator<java.util.Map.Entry<Integer, java.util.UUID>> hibernatingIter = HIBERNATING_TITAN_ENTITIES.entrySet().iterator();
			while (hibernatingIter.hasNext()) {
				java.util.Map.Entry<Integer, java.util.UUID> entry = hibernatingIter.next();
				int titanId = entry.getKey();
				java.util.UUID playerUuid = entry.getValue();

				class_3222 player = server.method_3760().method_14602(playerUuid);
				// An entry survives only while its player is online and still riding the entity
				// with that id; otherwise it is removed from both hibernate collections below.
				if (player != null && player.method_5854() != null && player.method_5854().method_5628() == titanId) {
					class_1297 vehicle = player.method_5854();
					if (vehicle instanceof class_1309 titanLiving) {
						// Zeroes horizontal velocity but keeps the vertical part, so the titan can
						// still fall while it cannot walk.
						vehicle.method_18800(0, vehicle.method_18798().field_1351, 0);
						setTitanCrouching(titanLiving, true);
						setBossBarVisible(titanLiving, false);

						// Titan Slow Healing
						if (serverTickCounter % 10 == 0 && titanLiving.method_6032() < titanLiving.method_6063()) {
							// Adds 2.0 health every 10 ticks while below maximum; with 20 ticks a
							// second that is 4.0 per second.
							titanLiving.method_6025(2.0f); // Heal 1 heart every 0.5s
						}

						// Any failure while reading or writing stamina is caught and ignored, so
						// healing and the rest of the tick still run.
						try {
                            // Regen Stamina
							float current = ModNetworking.getStamina(playerUuid);
							float max = ModNetworking.getMaxStaminaForUUID(playerUuid);
							if (current < max) {
                                // Stamina rises 0.3 per tick and is capped at max: 9.5 of 10
                                // becomes 9.8, then 10.0 instead of 10.1.
                                float regenRate = 0.3f;
								float newStamina = Math.min(max, current + regenRate);
								// Writes into the stamina map reached through the
								// ModNetworkingAccessor mixin, so ModNetworking.getStamina sees
								// the new value.
								ModNetworkingAccessor.getPlayerStamina().put(playerUuid, newStamina);

								// Sync every 5 ticks
								if (serverTickCounter % 5 == 0) {
									// Sends the current and maximum stamina on every fifth tick
									// only; between syncs the client may show an older value.
									ServerPlayNetworking.send(player, new daot.network.StaminaSyncPayload(newStamina, max));
								}
							}
						} catch (Throwable t) {
						}
					}
				} else {
					// Pruning here does not send an unhibernate payload, show the boss bar again,
					// uncrouch, or start a cooldown.
					hibernatingIter.remove();
					HIBERNATING_PLAYERS.remove(playerUuid);
				}
			}

			// The isEmpty check skips creating an iterator on the common tick with no ejects.
			if (!EJECT_VELOCITY_TICKS.isEmpty()) {
				java.util.Iterator<java.util.Map.Entry<java.util.UUID, Integer>> it = EJECT_VELOCITY_TICKS.entrySet().iterator();
				while (it.hasNext()) {
					java.util.Map.Entry<java.util.UUID, Integer> entry = it.next();
					java.util.UUID u = entry.getKey();
					int ticksLeft = entry.getValue();
					class_3222 sp = server.method_3760().method_14602(u);
					// An entry set to 3 by executeTitanEject is applied at 3, 2 and 1, and removed
					// on the following tick when it reads 0; an offline player's entry is removed
					// at once.
					if (sp != null && ticksLeft > 0) {
						class_243 v = EJECT_VELOCITIES.get(u);
						if (v != null) {
							// Re-apply eject velocity, keeping the higher upward motion
							double vy = Math.max(sp.method_18798().field_1351, v.field_1351 * 0.9);
							// Horizontal velocity is forced back to the stored values; vertical
							// keeps the larger of the current value and 90% of the stored one, so
							// a stored upward 1.8 puts a floor of 1.62 on rising.
							sp.method_18800(v.field_1352, vy, v.field_1350);
							sp.field_6037 = true; // velocityModified

							// Force velocity update to client
							sp.field_13987.method_14364(new net.minecraft.class_2743(sp.method_5628(), sp.method_18798()));
						}
						// Writes the decrement through the map entry so the next tick reads the
						// lower count.
						entry.setValue(ticksLeft - 1);
					} else {
						// Removes the stored velocity with its counter so the two maps stay in
						// step.
						it.remove();
						EJECT_VELOCITIES.remove(u);
					}
				}
			}
		});

		LOGGER.info("Hello Fabric world!");
	}

	// -- CT System --
	public static final Set<UUID> CT_ACTIVE_TITANS = ConcurrentHashMap.newKeySet();
	/**
	 * Players marked just before the downed timer deals its lethal damage.
	 */
	public static final Set<UUID> CT_KILLING_PLAYERS = ConcurrentHashMap.newKeySet();

	// -- Hibernate --
	public static final Set<UUID> HIBERNATING_PLAYERS = ConcurrentHashMap.newKeySet();
	/**
	 * Holds a player's UUID only inside executeTitanEject, from just before stopRiding until the
	 * titan's owner link is cleared.
	 */
	public static final java.util.Set<java.util.UUID> EJECTING_PLAYERS = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/**
	 * Ticks of velocity re-application still due after an eject; the tick handler decrements it
	 * and removes it at zero.
	 */
	public static final java.util.Map<java.util.UUID, Integer> EJECT_VELOCITY_TICKS = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * Velocity to re-apply per player, set together with EJECT_VELOCITY_TICKS and removed with it.
	 */
	public static final java.util.Map<java.util.UUID, class_243> EJECT_VELOCITIES = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * Integer entity id of a hibernating titan mapped to the UUID of the player riding it.
	 */
	public static final Map<Integer, UUID> HIBERNATING_TITAN_ENTITIES = new ConcurrentHashMap<>();
	/**
	 * Player UUID to wall-clock time in ms before which hibernation cannot be enabled again.
	 */
	public static final Map<UUID, Long> HIBERNATE_COOLDOWNS = new ConcurrentHashMap<>();
	public static final long HIBERNATE_COOLDOWN_MS = 60_000L; // 60 seconds cooldown

	/**
	 * Counts server ticks for the modulo cadences; only the tick handler changes it.
	 */
	private static int serverTickCounter = 0;

	/**
	 * Player UUID to the wall-clock time at which the downed state ends lethally; the tick handler
	 * reads it as a 10000 ms window.
	 */
	public static final Map<UUID, Long> DOWNED_PLAYERS = new ConcurrentHashMap<>();
	public static final Map<UUID, Long> CT_SHIFTING_PLAYERS = new ConcurrentHashMap<>();

	/**
	 * Dispatches to each titan type's own setCrouching; living entities of any other type,
	 * including the Colossal titan, are left unchanged.
	 */
	public static void setTitanCrouching(class_1309 titan, boolean crouching) {
		if (titan instanceof AttackTitanEntity attack) {
			attack.setCrouching(crouching);
		} else if (titan instanceof ArmoredTitanEntity armored) {
			armored.setCrouching(crouching);
		} else if (titan instanceof FemaleTitanEntity female) {
			female.setCrouching(crouching);
		} else if (titan instanceof BeastTitanEntity beast) {
			beast.setCrouching(crouching);
		} else if (titan instanceof WarhammerTitanEntity warhammer) {
			warhammer.setCrouching(crouching);
		} else if (titan instanceof TestShifterTitanEntity test) {
			test.setCrouching(crouching);
		}
	}

	/**
	 * Caches per runtime class the reflected "bossBar" field, found by walking the superclass
	 * chain.
	 */
	private static final java.util.Map<Class<?>, java.lang.reflect.Field> BOSS_BAR_FIELD_CACHE = new java.util.concurrent.ConcurrentHashMap<>();
	/**
	 * These three caches hold reflected public methods per titan class; a null lookup result is
	 * not stored by computeIfAbsent, so a class lacking the method is searched again on each call.
	 */
	private static final java.util.Map<Class<?>, java.lang.reflect.Method> SET_DISMOUNT_ALLOWED_METHODS = new java.util.concurrent.ConcurrentHashMap<>();
	private static final java.util.Map<Class<?>, java.lang.reflect.Method> SET_DISMOUNTING_METHODS = new java.util.concurrent.ConcurrentHashMap<>();
	private static final java.util.Map<Class<?>, java.lang.reflect.Method> SET_SHIFTER_UUID_METHODS = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Changes the boss bar's visibility via reflection on a field named "bossBar", so any titan
	 * class that declares or inherits that field works without a shared interface.
	 */
	public static void setBossBarVisible(class_1309 titan, boolean visible) {
		// Null titans are ignored; the rest is wrapped so reflection or cast failures are
		// swallowed and the call is a no-op.
		if (titan == null) return;
		try {
			Class<?> clazz = titan.getClass();
			// Walks from the concrete class up through its superclasses, returning the first
			// "bossBar" made accessible; with none found the walk reaches null and returns null.
			java.lang.reflect.Field f = BOSS_BAR_FIELD_CACHE.computeIfAbsent(clazz, c -> {
				Class<?> current = c;
				while (current != null) {
					try {
						java.lang.reflect.Field field = current.getDeclaredField("bossBar");
						field.setAccessible(true);
						return field;
					} catch (NoSuchFieldException e) {
						current = current.getSuperclass();
					}
				}
				return null;
			});

			// A missing field or a field still holding null leaves visibility untouched.
			if (f != null) {
				class_3213 bossEvent = (class_3213) f.get(titan);
				if (bossEvent != null) {
					bossEvent.method_14091(visible);
				}
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Detaches the rider from the titan through reflective setters, places the player above and
	 * behind the titan, launches them backward and upward, and schedules velocity maintenance for
	 * the following ticks.
	 */
	public static void executeTitanEject(class_3222 player, class_1309 titan) {
		// Returns without any change for a Warhammer titan, whoever calls it.
		if (titan instanceof WarhammerTitanEntity) return;
		// Disable dismounting on the titan before ejecting
		try {
			// Each reflective step has its own try block, so a titan class lacking one setter
			// still gets the remaining steps.
			java.lang.reflect.Method setDismountAllowed = SET_DISMOUNT_ALLOWED_METHODS.computeIfAbsent(titan.getClass(), c -> {
				try { return c.getMethod("setDismountAllowed", boolean.class); }
				catch (Throwable t) { return null; }
			});
			if (setDismountAllowed != null) setDismountAllowed.invoke(titan, false);
		} catch (Throwable ignored) {}

		// Mark ejection and dismount player (clears mount state)
		EJECTING_PLAYERS.add(player.method_5667());
		// Dismounting happens here, before the titan is marked dismounting and its owner link
		// cleared; the player is added to EJECTING_PLAYERS just before it.
		player.method_5848(); // stopRiding

		// Mark the titan as dismounting
		try {
			// Marks the titan as dismounting via reflection; the hibernate handler refuses both
			// enabling and disabling while ShifterTitan.isDismounting reports true.
			java.lang.reflect.Method setDismounting = SET_DISMOUNTING_METHODS.computeIfAbsent(titan.getClass(), c -> {
				try { return c.getMethod("setDismounting", boolean.class); }
				catch (Throwable t) { return null; }
			});
			if (setDismounting != null) setDismounting.invoke(titan, true);
		} catch (Throwable ignored) {}

		// Clear shifter owner link for the titan via reflection
		try {
			// Passes an explicit null UUID to setShifterUUID, clearing the titan's owner link.
			java.lang.reflect.Method setShifterUUID = SET_SHIFTER_UUID_METHODS.computeIfAbsent(titan.getClass(), c -> {
				try { return c.getMethod("setShifterUUID", java.util.UUID.class); }
				catch (Throwable t) { return null; }
			});
			if (setShifterUUID != null) setShifterUUID.invoke(titan, (java.util.UUID) null);
		} catch (Throwable ignored) {}
		// The ejecting flag is cleared right after the owner link, so it covers only the dismount
		// and owner-clearing steps above.
		EJECTING_PLAYERS.remove(player.method_5667());

		// Full dismount cleanup
		try {
			// Dismount bookkeeping in other daot classes; a failure in any of these is ignored so
			// positioning and launch still happen.
			daot.ServerHookTracker.grantDismountFallImmunity(player.method_5667());
			daot.ShifterMarkTracker.markFullyDismounted(player, titan);
			daot.NapeSmokeHelper.onFullDismount(titan.method_5628());
		} catch (Throwable ignored) {}

		// Position and impulse after stopRiding
		class_3218 world = (class_3218) player.method_37908();
		// The titan's yaw sets both where the player is placed and which way they are launched,
		// using the same sin and negative-cos direction.
		double yawRad = Math.toRadians(titan.method_36454());
		// Distance behind the titan is half its width plus 0.8, never under 2.0: width 6 gives
		// 3.8, width 1 gives 2.0.
		double backDist = Math.max(2.0, titan.method_17681() * 0.5 + 0.8); // slightly outside hitbox
		double napeX = titan.method_23317() + Math.sin(yawRad) * backDist;
		// Height is 90% of the titan's height plus 0.5; a titan 20 tall puts the player 18.5 above
		// its feet.
		double napeY = titan.method_23318() + titan.method_17682() * 0.9 + 0.5; // HEAD
		double napeZ = titan.method_23321() - Math.cos(yawRad) * backDist;
		// Positioning comes after stopRiding, so the player is moved as a free entity rather than
		// as a passenger.
		player.method_5814(napeX, napeY, napeZ); // teleport without riding

		// Ejection impulse, stronger for the Colossal Titan
		double ejectPower = titan instanceof ColossalTitanEntity ? 1.65 : 1.45;
		// The Colossal titan launches with 1.65 horizontal and 2.2 upward; every other titan uses
		// 1.45 and 1.8.
		double ejectUp    = titan instanceof ColossalTitanEntity ? 2.2  : 1.8;

		// With yaw 0, sin is 0 and -cos is -1, so the launch is (0, 1.8, -1.45), along the same
		// line as the placement offset.
		double ejectX = Math.sin(yawRad) * ejectPower;
		double ejectZ = -Math.cos(yawRad) * ejectPower;

		// The same vector is applied now, stored for three ticks of re-application by the tick
		// handler, and sent to the client in a velocity packet.
		class_243 vel = new class_243(ejectX, ejectUp, ejectZ);
		player.method_18799(vel);
		player.field_6037 = true;

		// Schedule multi-tick velocity maintenance
		EJECT_VELOCITY_TICKS.put(player.method_5667(), 3); // Maintain for 3 ticks
		// Re-applying on later ticks keeps the launch from being cut short by one tick of normal
		// movement.
		EJECT_VELOCITIES.put(player.method_5667(), vel);

		// Hard sync the velocity to the client
		player.field_13987.method_14364(new net.minecraft.class_2743(player.method_5628(), vel));

		// FX with multiple particle types
		world.method_14199(DannysAot.SHIFTER_TRAIL_PARTICLE, napeX, napeY, napeZ, 45, 0.8, 0.8, 0.8, 0.15);
		// All three particle bursts and three sounds are centered on the placement point, not on
		// the titan.
		world.method_14199(net.minecraft.class_2398.field_17430, napeX, napeY, napeZ, 35, 0.6, 0.6, 0.6, 0.08);
		world.method_14199(net.minecraft.class_2398.field_11204,  napeX, napeY, napeZ, 30, 0.5, 0.5, 0.5, 0.12);

		// Sound effects
		world.method_43128(null, napeX, napeY, napeZ, net.minecraft.class_3417.field_15102, class_3419.field_15248, 2.5f, 0.85f);
		world.method_43128(null, napeX, napeY, napeZ, net.minecraft.class_3417.field_49044.comp_349(), class_3419.field_15248, 3.0f, 1.2f);
		world.method_43128(null, napeX, napeY, napeZ, net.minecraft.class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.6f);
	}

	/**
	 * Builds an identifier in this mod's own namespace from the given path.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}
}
