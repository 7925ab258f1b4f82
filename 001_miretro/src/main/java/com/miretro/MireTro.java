/*
 * Registers this mod's items, creative tab, sound events, network payloads and server hooks, and
 * holds the shared state the roar, hibernate and downed-player features read and write. Client
 * packets drive the roar and hibernate features: their receivers check what the sending player is
 * riding, record timestamps or ids in the static maps and sets, then play sounds, trigger
 * animations or echo a payload to nearby players. A per-tick server hook then walks the downed and
 * hibernating maps to apply their ongoing effects and to drop entries whose player is gone or
 * whose state has ended. Other classes use the static helpers to query roar and hibernate state
 * and to show or hide a titan's boss bar.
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

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4050;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field is static, so the maps and sets are shared across the whole server. Any class may
 * read or change them, and the tick hook below also changes them.
 */
public class MireTro implements ModInitializer {
	public static final String MOD_ID = "miretro";
	public static final Logger LOGGER = LoggerFactory.getLogger("miretro");

	/**
	 * The knife's item settings cap its stack size at one. The tab's icon and entries also use
	 * this instance.
	 */
	public static final class_1792 SHIFTER_KNIFE = new ShifterKnifeItem(new class_1792.class_1793().method_7889(1));
	public static final class_1792 DRAWN_KNIFE = new class_1792(new class_1792.class_1793());
	public static final class_1792 BLOOD_KNIFE = new class_1792(new class_1792.class_1793());

	// Armored Titan Roar SoundEvent
	public static final class_2960 ARMORED_ROAR_ID = class_2960.method_60654("armoredroar:armored_roar_custom");
	/**
	 * The sound event wraps the same identifier it is registered under later. Changing one of the
	 * two without the other breaks the registration key.
	 */
	public static final class_3414 ARMORED_ROAR_EVENT = class_3414.method_47908(ARMORED_ROAR_ID);

	// Attack Titan Roar SoundEvent
	public static final class_2960 ATTACK_ROAR_ID = class_2960.method_60654("armoredroar:attack_roar_custom");
	public static final class_3414 ATTACK_ROAR_EVENT = class_3414.method_47908(ATTACK_ROAR_ID);

	// Female Titan Roar SoundEvent
	public static final class_2960 FEMALE_ROAR_ID = class_2960.method_60654("armoredroar:female_roar_custom");
	public static final class_3414 FEMALE_ROAR_EVENT = class_3414.method_47908(FEMALE_ROAR_ID);

	// Colossal Titan Roar SoundEvent
	public static final class_2960 COLOSSAL_ROAR_ID = class_2960.method_60654("armoredroar:colossal_roar_custom");
	public static final class_3414 COLOSSAL_ROAR_EVENT = class_3414.method_47908(COLOSSAL_ROAR_ID);

	// Theme Music SoundEvents
	public static final class_3414 ARMORED_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "armored_theme_1"));
	/**
	 * Each theme event is built from a namespace and path. onInitialize rebuilds the same pair as
	 * its registry key, so both strings must stay identical.
	 */
	public static final class_3414 ARMORED_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "armored_theme_2"));
	public static final class_3414 COLOSSAL_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "colossal_theme_1"));
	public static final class_3414 COLOSSAL_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "colossal_theme_2"));
	public static final class_3414 ATTACK_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "attack_theme_1"));
	public static final class_3414 ATTACK_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "attack_theme_2"));
	public static final class_3414 BEAST_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "beast_theme_1"));
	public static final class_3414 BEAST_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "beast_theme_2"));
	public static final class_3414 FEMALE_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "female_theme_1"));
	public static final class_3414 FEMALE_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "female_theme_2"));
	public static final class_3414 JAW_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "jaw_theme_1"));
	public static final class_3414 JAW_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "jaw_theme_2"));
	public static final class_3414 WARHAMMER_THEME_1 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "warhammer_theme_1"));
	public static final class_3414 WARHAMMER_THEME_2 = class_3414
			.method_47908(class_2960.method_60655("armoredroar", "warhammer_theme_2"));

	/**
	 * Maps a titan's UUID to the wall-clock millisecond at which its roar ends. Entries are never
	 * removed here, and isRoaring treats a past time as not roaring.
	 */
	public static final Map<UUID, Long> ROARING_TITANS = new ConcurrentHashMap<>();

	public static final Map<UUID, Long> WOUNDED_PLAYERS = new ConcurrentHashMap<>();
	/** Downed players, mapped to the time their downed window ends. */
	public static final Map<UUID, Long> DOWNED_PLAYERS = new ConcurrentHashMap<>();
	/**
	 * These maps and sets are keyed by UUID. Of them, only CT_KILLING_PLAYERS is written in this
	 * file, when a downed window runs out.
	 */
	public static final Map<UUID, Long> CT_SHIFTING_PLAYERS = new ConcurrentHashMap<>();
	public static final Set<UUID> CT_ACTIVE_TITANS = ConcurrentHashMap.newKeySet();
	public static final Set<UUID> CT_KILLING_PLAYERS = ConcurrentHashMap.newKeySet();
	/**
	 * Holds the players currently in hibernate mode. It is kept in step with
	 * HIBERNATING_TITAN_ENTITIES: the receiver adds to both, and the tick hook and the disable
	 * path remove from both.
	 */
	public static final Set<UUID> HIBERNATING_PLAYERS = ConcurrentHashMap.newKeySet();
	/**
	 * Maps a titan's integer entity id to the UUID of the player riding it while hibernating. An
	 * int key is used because isHibernating and the tick hook look titans up by entity id.
	 */
	public static final Map<Integer, UUID> HIBERNATING_TITAN_ENTITIES = new ConcurrentHashMap<>();
	/**
	 * Maps a player's UUID to the millisecond when they may hibernate again. An entry is set only
	 * when hibernate mode is switched off.
	 */
	public static final Map<UUID, Long> HIBERNATE_COOLDOWNS = new ConcurrentHashMap<>();
	public static final long HIBERNATE_COOLDOWN_MS = 60 * 1000L;
	/**
	 * A tick count shared by every cadence in the tick hook: heartbeat every 12 or 25 ticks,
	 * particles every 2, healing every 10.
	 */
	private static int serverTickCounter = 0;

	/**
	 * Returns true only while an expiry is stored and the current time is strictly before it. For
	 * example, with an expiry of 9000 it returns true at 8999 and false at 9000.
	 */
	public static boolean isRoaring(class_1297 entity) {
		Long expireTime = ROARING_TITANS.get(entity.method_5667());
		return expireTime != null && System.currentTimeMillis() < expireTime;
	}

	/**
	 * An entity counts as hibernating either when its own entity id is a key in the titan map or
	 * when any passenger is a player in the hibernating set. A null entity yields false.
	 */
	public static boolean isHibernating(class_1297 entity) {
		if (entity == null)
			return false;
		if (HIBERNATING_TITAN_ENTITIES.containsKey(entity.method_5628())) {
			return true;
		}
		for (class_1297 passenger : entity.method_5685()) {
			if (passenger instanceof class_1657 p && HIBERNATING_PLAYERS.contains(p.method_5667())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The tab's icon is the shifter knife, and it lists that one item only. It is built here but
	 * only becomes usable once onInitialize registers it.
	 */
	public static final class_1761 STRONGER_SHIFTERS_TAB = FabricItemGroup.builder()
			.method_47320(() -> new class_1799(SHIFTER_KNIFE)) // Icon
			.method_47321(class_2561.method_43471("itemGroup.miretro.main")) // Lang Key
			.method_47317((context, entries) -> {
				// Your mod only adds the knife to the tab
				entries.method_45421(SHIFTER_KNIFE);
			})
			.method_47324();

	/**
	 * Effects are registered first, because the COPY_FROM hook below reads a cooldown entry from
	 * ModEffects.
	 */
	@Override
	public void onInitialize() {
		// 1. Initialize Effects
		ModEffects.registerEffects();

		// 2. Register Items
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "shifter_knife"),
				SHIFTER_KNIFE);
		// Items and the tab are registered in the mod's own namespace. The sound events use their
		// own namespace, fixed by their identifiers.
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "drawn_knife"), DRAWN_KNIFE);
		class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "blood_knife"), BLOOD_KNIFE);
		class_2378.method_10230(class_7923.field_44687, class_2960.method_60655(MOD_ID, "main_tab"), STRONGER_SHIFTERS_TAB);

		// 3. Register Sounds
		class_2378.method_10230(class_7923.field_41172, ARMORED_ROAR_ID, ARMORED_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, ATTACK_ROAR_ID, ATTACK_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, FEMALE_ROAR_ID, FEMALE_ROAR_EVENT);
		class_2378.method_10230(class_7923.field_41172, COLOSSAL_ROAR_ID, COLOSSAL_ROAR_EVENT);

		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "armored_theme_1"),
				ARMORED_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "armored_theme_2"),
				ARMORED_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "colossal_theme_1"),
				COLOSSAL_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "colossal_theme_2"),
				COLOSSAL_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "attack_theme_1"),
				ATTACK_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "attack_theme_2"),
				ATTACK_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "beast_theme_1"),
				BEAST_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "beast_theme_2"),
				BEAST_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "female_theme_1"),
				FEMALE_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "female_theme_2"),
				FEMALE_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "jaw_theme_1"),
				JAW_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "jaw_theme_2"),
				JAW_THEME_2);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "warhammer_theme_1"),
				WARHAMMER_THEME_1);
		class_2378.method_10230(class_7923.field_41172, class_2960.method_60655("armoredroar", "warhammer_theme_2"),
				WARHAMMER_THEME_2);

		// 4. Global Networking
		PayloadTypeRegistry.playS2C().register(KnifeBloodyPayload.ID, KnifeBloodyPayload.CODEC);
		// Each client-to-server payload type is registered before its receiver is attached. Fabric
		// needs the type to be known before a receiver for it is accepted.
		PayloadTypeRegistry.playC2S().register(TriggerShiftPayload.ID, TriggerShiftPayload.CODEC);
		// The shift request is queued with execute on the player's server field, which passes
		// whether it came from a keybind.
		ServerPlayNetworking.registerGlobalReceiver(TriggerShiftPayload.ID, (payload, context) -> {
			context.player().field_13995
					.execute(() -> KnifeShiftHandler.executeInstantShift(context.player(), payload.isKeybind()));
		});
		PayloadTypeRegistry.playC2S().register(CustomRoarPayload.ID, CustomRoarPayload.CODEC);
		// The receiver checks what the player is riding against four titan types in turn. Only the
		// first match roars, and riding anything else does nothing.
		ServerPlayNetworking.registerGlobalReceiver(CustomRoarPayload.ID, (payload, context) -> {
			context.player().field_13995.execute(() -> {
				class_3222 player = context.player();

				class_1297 armoredMount = player.method_5854();
				if (armoredMount instanceof ArmoredTitanEntity armored) {
					// The roar lasts 9000 ms for armored and female titans, 7000 ms for attack
					// titans and 11000 ms for colossal titans. If the roar starts at 100000 for an
					// armored titan, isRoaring holds until 109000.
					ROARING_TITANS.put(armored.method_5667(), System.currentTimeMillis() + 9000L);
					player.method_51469().method_8396(null, armored.method_24515(), ARMORED_ROAR_EVENT,
							net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
					player.method_51469().method_8396(null, armored.method_24515(), ARMORED_ROAR_EVENT,
							net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
					armored.triggerAnim("roar_controller", "roar");
				} else {
					class_1297 attackMount = player.method_5854();
					if (attackMount instanceof AttackTitanEntity attackTitan) {
						ROARING_TITANS.put(attackTitan.method_5667(), System.currentTimeMillis() + 7000L);
						player.method_51469().method_8396(null, attackTitan.method_24515(), ATTACK_ROAR_EVENT,
								net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
						attackTitan.triggerAnim("roar_controller", "roar");
					} else {
						class_1297 femaleMount = player.method_5854();
						if (femaleMount instanceof FemaleTitanEntity femaleTitan) {
							ROARING_TITANS.put(femaleTitan.method_5667(), System.currentTimeMillis() + 9000L);
							player.method_51469().method_8396(null, femaleTitan.method_24515(), FEMALE_ROAR_EVENT,
									net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
							player.method_51469().method_8396(null, femaleTitan.method_24515(), FEMALE_ROAR_EVENT,
									net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
							femaleTitan.triggerAnim("roar_controller", "roar");
						} else {
							class_1297 colossalMount = player.method_5854();
							if (colossalMount instanceof ColossalTitanEntity colossalTitan) {
								ROARING_TITANS.put(colossalTitan.method_5667(), System.currentTimeMillis() + 11000L);
								player.method_51469().method_8396(null, colossalTitan.method_24515(), COLOSSAL_ROAR_EVENT,
										net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
								player.method_51469().method_8396(null, colossalTitan.method_24515(), COLOSSAL_ROAR_EVENT,
										net.minecraft.class_3419.field_15254, 15.0f, 1.0f);
								colossalTitan.triggerAnim("roar_controller", "roar");
							}
						}
					}
				}
			});
		});
		// The server-to-client types are registered for sending only. Hibernate is registered in
		// both directions, because the same payload carries the request and the broadcast of the
		// new state.
		PayloadTypeRegistry.playS2C().register(CTSyncPayload.ID, CTSyncPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TitanTalkPayload.ID, TitanTalkPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(TitanHibernatePayload.ID, TitanHibernatePayload.CODEC);
		PayloadTypeRegistry.playC2S().register(TitanHibernatePayload.ID, TitanHibernatePayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(TitanHibernatePayload.ID, (payload, context) -> {
			context.player().field_13995.execute(() -> {
				class_3222 player = context.player();
				class_1297 vehicle = player.method_5854();
				// The request is ignored unless the player is riding a living entity that also
				// implements ShifterTitan.
				if (!(vehicle instanceof class_1309 titanEntity) || !(vehicle instanceof ShifterTitan)) {
					return;
				}
				if (vehicle instanceof ColossalTitanEntity) {
					// Colossal titans cannot hibernate.
					return;
				}

				int titanId = titanEntity.method_5628();
				boolean shouldHibernate = payload.hibernating();

				// The payload's flag picks enabling or disabling. Enabling while already
				// hibernating just re-adds the same set and map entries.
				if (shouldHibernate) {
					long now = System.currentTimeMillis();
					Long expireTime = HIBERNATE_COOLDOWNS.get(player.method_5667());
					if (expireTime != null && now < expireTime) {
						long remainingMs = expireTime - now;
						// The remaining cooldown is rounded up to whole seconds, so 1500 ms shows
						// as 2s and 100 ms as 1s.
						int remainingSec = (int) Math.ceil(remainingMs / 1000.0);
						player.method_7353(
								class_2561.method_43470("Hibernate Mode Cooldown (" + remainingSec + "s)").method_27692(class_124.field_1061),
								true);
						return;
					}

					// A titan that is dismounting can't change hibernate state in either
					// direction.
					if (vehicle instanceof ShifterTitan shifter && shifter.isDismounting()) {
						return;
					}

					// The player set and the titan map are filled together. isHibernating and the
					// tick hook depend on both.
					HIBERNATING_PLAYERS.add(player.method_5667());
					HIBERNATING_TITAN_ENTITIES.put(titanId, player.method_5667());
					player.method_7353(class_2561.method_43470("Hibernate Mode Enabled").method_27692(class_124.field_1065), true);

					// The boss bar and the crouch are set here once. The tick hook also reapplies
					// them every tick while the entry exists.
					setBossBarVisible(titanEntity, false);
					if (vehicle instanceof AttackTitanEntity attackTitan) {
						attackTitan.setCrouching(true);
					} else if (vehicle instanceof ArmoredTitanEntity armoredTitan) {
						armoredTitan.setCrouching(true);
					} else if (vehicle instanceof FemaleTitanEntity femaleTitan) {
						femaleTitan.setCrouching(true);
					} else if (vehicle instanceof BeastTitanEntity beastTitan) {
						beastTitan.setCrouching(true);
					} else if (vehicle instanceof WarhammerTitanEntity warhammerTitan) {
						warhammerTitan.setCrouching(true);
					} else if (vehicle instanceof TestShifterTitanEntity testTitan) {
						testTitan.setCrouching(true);
					}

					// The new state goes to every player tracking the titan, then straight to the
					// rider.
					TitanHibernatePayload syncPayload = new TitanHibernatePayload(titanId, true);
					for (class_3222 tracker : PlayerLookup.tracking(titanEntity)) {
						ServerPlayNetworking.send(tracker, syncPayload);
					}
					ServerPlayNetworking.send(player, syncPayload);
				} else {
					if (vehicle instanceof ShifterTitan shifter && shifter.isDismounting()) {
						return;
					}

					HIBERNATING_PLAYERS.remove(player.method_5667());
					HIBERNATING_TITAN_ENTITIES.remove(titanId);
					// The 60 second cooldown starts when hibernate is switched off, so the next
					// enable must wait from that moment.
					HIBERNATE_COOLDOWNS.put(player.method_5667(), System.currentTimeMillis() + HIBERNATE_COOLDOWN_MS);
					player.method_7353(class_2561.method_43470("Hibernate Mode Disabled").method_27692(class_124.field_1061), true);
					setBossBarVisible(titanEntity, true);

					if (vehicle instanceof AttackTitanEntity attackTitan) {
						attackTitan.setCrouching(false);
					} else if (vehicle instanceof ArmoredTitanEntity armoredTitan) {
						armoredTitan.setCrouching(false);
					} else if (vehicle instanceof FemaleTitanEntity femaleTitan) {
						femaleTitan.setCrouching(false);
					} else if (vehicle instanceof BeastTitanEntity beastTitan) {
						beastTitan.setCrouching(false);
					} else if (vehicle instanceof WarhammerTitanEntity warhammerTitan) {
						warhammerTitan.setCrouching(false);
					} else if (vehicle instanceof TestShifterTitanEntity testTitan) {
						testTitan.setCrouching(false);
					}

					TitanHibernatePayload syncPayload = new TitanHibernatePayload(titanId, false);
					for (class_3222 tracker : PlayerLookup.tracking(titanEntity)) {
						ServerPlayNetworking.send(tracker, syncPayload);
					}
					ServerPlayNetworking.send(player, syncPayload);
				}
			});
		});

		// A transform request hands its whole handling to CTTransformHandler on the player's
		// server field.
		PayloadTypeRegistry.playC2S().register(CTTransformPayload.ID, CTTransformPayload.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(CTTransformPayload.ID, (payload, context) -> {
			context.player().field_13995.execute(() -> {
				CTTransformHandler.handleCTTransform(context.player());
			});
		});

		// When a player object is copied to a new one, an active consciousness-transfer cooldown
		// effect is copied over too. Without it, respawning would clear the cooldown.
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			class_1293 oldEffect = oldPlayer.method_6112(ModEffects.CONSCIOUSNESS_TRANSFER_COOLDOWN_ENTRY);
			if (oldEffect != null) {
				newPlayer.method_6092(new class_1293(oldEffect));
			}
		});

		// Runs at the end of each server tick. It processes downed players first, then hibernating
		// titans. Entries are removed through the iterators, which ConcurrentHashMap allows while
		// iterating.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			serverTickCounter++;
			long now = System.currentTimeMillis();
			Iterator<Map.Entry<UUID, Long>> downedIter = DOWNED_PLAYERS.entrySet().iterator();
			while (downedIter.hasNext()) {
				Map.Entry<UUID, Long> entry = downedIter.next();
				UUID uuid = entry.getKey();
				long expireTime = entry.getValue();

				// A downed player who can't be found in the player list is dropped from the map
				// without further effects.
				class_3222 player = server.method_3760().method_14602(uuid);
				if (player == null) {
					downedIter.remove();
					continue;
				}

				// When the window ends, the player is flagged in CT_KILLING_PLAYERS before the
				// damage call, so code that reads the set during that damage finds them. The
				// effect is cleared, the pose is set, damage of Float.MAX_VALUE is dealt, and a
				// zero CTSyncPayload is sent.
				if (now >= expireTime) {
					downedIter.remove();
					CT_KILLING_PLAYERS.add(uuid);
					player.method_6016(class_1294.field_5909);
					player.method_18380(class_4050.field_18076);
					player.method_5643(player.method_48923().method_48830(), Float.MAX_VALUE);
					ServerPlayNetworking.send(player, new CTSyncPayload(0));
					continue;
				}

				// Elapsed time is measured as if the window began 10000 ms before expiry. With
				// expiry at 20000 and now at 13000, elapsed is 3000.
				long elapsed = now - (expireTime - 10000L);
				// The 40-tick effect at amplifier 4 is reapplied every tick, so it never runs out
				// while the player stays downed.
				player.method_6092(new class_1293(class_1294.field_5909, 40, 4, false, false));

				// The heartbeat speeds up halfway through. Under 5000 ms it plays every 25 ticks
				// at pitch 0.75; after that it plays every 12 ticks at pitch 1.15, with a second
				// quiet, high-pitched sound added.
				int heartbeatInterval = elapsed < 5000L ? 25 : 12;
				float heartbeatPitch = elapsed < 5000L ? 0.75f : 1.15f;
				if (serverTickCounter % heartbeatInterval == 0) {
					player.method_51469().method_8396(null, player.method_24515(), class_3417.field_38068, class_3419.field_15248,
							2.0f, heartbeatPitch);
					if (elapsed >= 5000L) {
						player.method_51469().method_8396(null, player.method_24515(), class_3417.field_14865,
								class_3419.field_15248, 0.3f, 1.9f);
					}
				}

				// Every other tick, one steam particle is spawned 0.25 blocks above the player's
				// position.
				if (serverTickCounter % 2 == 0) {
					double px = player.method_23317();
					double py = player.method_23318() + 0.25;
					double pz = player.method_23321();
					player.method_51469().method_14199(DannysAot.NAPE_STEAM_PARTICLE, px, py, pz, 1, 0.15, 0.1, 0.15,
							0.02);
				}
			}

			// Each hibernate entry is checked every tick to confirm it is still valid before its
			// effects are applied.
			Iterator<Map.Entry<Integer, UUID>> hibernatingIter = HIBERNATING_TITAN_ENTITIES.entrySet().iterator();
			while (hibernatingIter.hasNext()) {
				Map.Entry<Integer, UUID> entry = hibernatingIter.next();
				int titanId = entry.getKey();
				UUID playerUuid = entry.getValue();

				class_3222 player = server.method_3760().method_14602(playerUuid);
				// The entry is dropped, from both the map and the player set, when the player is
				// offline, riding nothing, or riding an entity with a different id.
				if (player == null || player.method_5854() == null || player.method_5854().method_5628() != titanId) {
					hibernatingIter.remove();
					HIBERNATING_PLAYERS.remove(playerUuid);
					continue;
				}

				class_1297 vehicle = player.method_5854();
				if (vehicle instanceof class_1309 titanLiving) {
					// Horizontal velocity is zeroed each tick while the vertical part is kept, so
					// the titan can't move sideways but can still fall.
					vehicle.method_18800(0, vehicle.method_18798().field_1351, 0);

					// Enforce crouching pose
					if (vehicle instanceof AttackTitanEntity attackTitan) {
						attackTitan.setCrouching(true);
					} else if (vehicle instanceof ArmoredTitanEntity armoredTitan) {
						armoredTitan.setCrouching(true);
					} else if (vehicle instanceof FemaleTitanEntity femaleTitan) {
						femaleTitan.setCrouching(true);
					} else if (vehicle instanceof BeastTitanEntity beastTitan) {
						beastTitan.setCrouching(true);
					} else if (vehicle instanceof WarhammerTitanEntity warhammerTitan) {
						warhammerTitan.setCrouching(true);
					} else if (vehicle instanceof TestShifterTitanEntity testTitan) {
						testTitan.setCrouching(true);
					}

					// Hide boss bar
					setBossBarVisible(titanLiving, false);

					// Titan Slow Healing
					if (serverTickCounter % 10 == 0 && titanLiving.method_6032() < titanLiving.method_6063()) {
						// The titan heals 2.0 health every 10 ticks, but only while below its
						// maximum. At 20 ticks a second that is 4.0 health per second.
						titanLiving.method_6025(2.0f); // Heal 1 heart every 0.5s
					}

					// Player Slow Stamina Regen (Hibernate state)
					try {
						// Stamina rises by 0.2 per tick, capped at the maximum. From 9.9 with a
						// maximum of 10 it becomes 10, not 10.1. Any error from the stamina
						// lookups or the accessor skips the regen for that tick.
						float current = ModNetworking.getStamina(playerUuid);
						float max = ModNetworking.getMaxStaminaForUUID(playerUuid);
						if (current < max) {
							ModNetworkingAccessor.getPlayerStamina().put(playerUuid, Math.min(max, current + 0.2f));
						}
					} catch (Throwable ignored) {
					}
				}
			}
		});

		LOGGER.info("Hello Fabric world!");
	}

	/**
	 * Finds a field named bossBar by walking from the titan's runtime class up through its
	 * superclasses, stopping at the first class that declares one. If it finds one, it sets the
	 * bar's visibility. A null titan, a missing field or a null bar leaves things unchanged, and
	 * every throwable is swallowed.
	 */
	public static void setBossBarVisible(class_1309 titan, boolean visible) {
		if (titan == null)
			return;
		try {
			Field f = null;
			Class<?> clazz = titan.getClass();
			while (clazz != null && f == null) {
				try {
					f = clazz.getDeclaredField("bossBar");
				} catch (NoSuchFieldException e) {
					clazz = clazz.getSuperclass();
				}
			}
			if (f != null) {
				f.setAccessible(true);
				// The field is cast to the boss bar type, so a bossBar field of another type
				// throws, and the catch below swallows it.
				class_3213 bossEvent = (class_3213) f.get(titan);
				if (bossEvent != null) {
					bossEvent.method_14091(visible);
				}
			}
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Builds an identifier in this mod's namespace from the given path.
	 */
	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

}
