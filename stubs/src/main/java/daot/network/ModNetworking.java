// Stand-in for Danny's Attack on Titan (daot) daot.network.ModNetworking: a small working replacement written from the mod's calls.
package daot.network;

import daot.ArmoredTitanEntity;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.CartShifterTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.FoundingTitanEntity;
import daot.OgreShifterTitanEntity;
import daot.ShifterMarkTracker;
import daot.ShifterTitan;
import daot.TestShifterTitanEntity;
import daot.TitanEntity;
import daot.TripleTTitanEntity;
import daot.WarhammerTitanEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Danny's server networking: per-player shifter stamina, the titan key handlers (what the client's titan keys
 * reach through TitanKeyPayload), the roar block timer, the stealth toggle, and the spawn*Titan methods that
 * create a player's titan where he stands and put him in it.
 */
public class ModNetworking {
    public static final float DEFAULT_MAX_STAMINA = 100.0f;
    public static final int ROAR_BLOCK_TICKS = 100;
    public static final int ASCEND_TICKS = 20;

    /** Ticks left of a player's titan roar, during which his titan's attack and roar keys do nothing. */
    private static final Map<UUID, Integer> roarBlockTicks = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> playerStamina = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> playerMaxStamina = new ConcurrentHashMap<>();
    /** Players whose titan is still forming (first ASCEND_TICKS ticks), with that titan. */
    private static final Map<UUID, AscendingPlayer> ascendingPlayers = new ConcurrentHashMap<>();
    /** Titan uuid -> ticks during which its health is held at half (a forced shift). */
    private static final Map<UUID, Integer> pendingForceShiftHalfHealth = new ConcurrentHashMap<>();
    private static final Set<UUID> beastStaminaImmune = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, Float> lastSentStamina = new ConcurrentHashMap<>();

    public record AscendingPlayer(class_1297 titan, int startAge) {}

    /** Registers the payloads, the titan key receiver and the server tick. Called once by DannysAot. */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(StaminaSyncPayload.ID, StaminaSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TitanKeyPayload.ID, TitanKeyPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TitanKeyPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            player.field_13995.execute(() -> handleKey(player, payload));
        });
        ServerTickEvents.END_SERVER_TICK.register(ModNetworking::serverTick);
    }

    static void handleKey(class_3222 player, TitanKeyPayload payload) {
        switch (payload.action()) {
            case TitanKeyPayload.ATTACK -> handleTitanAttack(player);
            case TitanKeyPayload.ABILITY -> handleTitanAbility(player, payload.value());
            case TitanKeyPayload.SPRINT -> handleTitanSprint(player, payload.value() != 0);
            case TitanKeyPayload.ARM -> handleTitanArm(player, payload.value() != 0);
            case TitanKeyPayload.ROAR -> handleTitanRoar(player);
            case TitanKeyPayload.STEALTH -> lambda$register$73(player);
            default -> throw new IllegalArgumentException("Unknown titan key " + payload.action());
        }
    }

    private static TitanEntity ridden(class_3222 player) {
        return player.method_5854() instanceof TitanEntity t && t instanceof ShifterTitan ? t : null;
    }

    // ---- titan keys ----
    public static void handleTitanAttack(class_3222 player) {
        TitanEntity titan = ridden(player);
        if (titan == null || roarBlockTicks.containsKey(player.method_5667())) return;
        titan.triggerAttack();
    }

    /** Ability keys 1..3; the colossal's are its steam blast, kick and arm drag. */
    public static void handleTitanAbility(class_3222 player, int abilityId) {
        TitanEntity titan = ridden(player);
        if (titan == null) return;
        if (titan instanceof ColossalTitanEntity colossal) {
            switch (abilityId) {
                case 1 -> colossal.triggerSteamAbility();
                case 2 -> colossal.triggerKickAbility();
                case 3 -> colossal.triggerArmDragAbility();
                default -> colossal.triggerAbility(abilityId);
            }
        } else {
            titan.triggerAbility(abilityId);
        }
    }

    public static void handleTitanSprint(class_3222 player, boolean isSprinting) {
        TitanEntity titan = ridden(player);
        if (titan != null) titan.setTitanSprinting(isSprinting);
    }

    /** Arm key: raises the titan's arm (the attack titan hardens its hands). */
    public static void handleTitanArm(class_3222 player, boolean isArm) {
        TitanEntity titan = ridden(player);
        if (titan != null) titan.setArmRaised(isArm);
    }

    public static void handleTitanRoar(class_3222 player) {
        TitanEntity titan = ridden(player);
        if (titan == null || roarBlockTicks.containsKey(player.method_5667())) return;
        roarBlockTicks.put(player.method_5667(), ROAR_BLOCK_TICKS);
        titan.titanRoar();
    }

    /** The stealth key (a lambda of register() in Danny's code): toggles the player's titan_stealth tag. */
    private static void lambda$register$73(class_3222 player) {
        boolean on = !player.method_5752().contains("titan_stealth");
        if (on) player.addCommandTag("titan_stealth");
        else player.method_5738("titan_stealth");
        player.method_7353(class_2561.method_43470(on ? "§7Titan Stealth: §aON" : "§7Titan Stealth: §cOFF"), true);
    }

    // ---- stamina ----
    public static float getMaxStaminaForUUID(UUID uuid) {
        return playerMaxStamina.getOrDefault(uuid, DEFAULT_MAX_STAMINA);
    }

    public static float getMaxStaminaForPlayer(class_3222 player) {
        return getMaxStaminaForUUID(player.method_5667());
    }

    public static float getStamina(UUID uuid) {
        return playerStamina.getOrDefault(uuid, getMaxStaminaForUUID(uuid));
    }

    /** Sets the stamina (clamped to 0..max) and sends it to the player's client. */
    public static void setStamina(class_3222 player, float stamina) {
        playerStamina.put(player.method_5667(), Math.max(0.0f, Math.min(stamina, getMaxStaminaForPlayer(player))));
        syncStamina(player);
    }


    public static boolean isBeastStaminaImmune(UUID uuid) {
        return beastStaminaImmune.contains(uuid);
    }

    public static void setBeastStaminaImmune(UUID uuid, boolean immune) {
        if (immune) beastStaminaImmune.add(uuid);
        else beastStaminaImmune.remove(uuid);
    }

    public static void syncStamina(class_3222 player) {
        float stamina = getStamina(player.method_5667());
        lastSentStamina.put(player.method_5667(), stamina);
        ServerPlayNetworking.send(player, new StaminaSyncPayload(stamina, getMaxStaminaForPlayer(player),
                player.method_5752().contains("beast"), player.method_5752().contains("founder")));
    }

    /** Danny's state for a player, for status output. */
    public static String describePlayer(UUID uuid) {
        AscendingPlayer a = ascendingPlayers.get(uuid);
        Integer roar = roarBlockTicks.get(uuid);
        return "stamina " + getStamina(uuid) + "/" + getMaxStaminaForUUID(uuid)
                + (isBeastStaminaImmune(uuid) ? " (beast immune)" : "")
                + (roar != null ? " roarBlock " + roar + " ticks" : "")
                + (a != null ? " ascending into #" + a.titan().method_5628() : "");
    }

    // ---- ticks ----
    /** End of each server tick: roar block timers run down; a changed stamina is sent to its player. */
    static void serverTick(MinecraftServer server) {
        for (Iterator<Map.Entry<UUID, Integer>> it = roarBlockTicks.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, Integer> e = it.next();
            if (e.getValue() <= 1) it.remove();
            else e.setValue(e.getValue() - 1);
        }
        for (class_3222 player : server.method_3760().getPlayerList()) {
            Float value = playerStamina.get(player.method_5667());
            if (value != null && !value.equals(lastSentStamina.get(player.method_5667()))) syncStamina(player);
        }
    }

    /** Each server tick of a titan: its shifter's ascension ends after ASCEND_TICKS; a pending forced half health holds. */
    public static void onTitanTick(TitanEntity titan) {
        ascendingPlayers.values().removeIf(a -> a.titan() == titan && titan.getAge() - a.startAge() >= ASCEND_TICKS);
        ascendingPlayers.values().removeIf(a -> a.titan().isRemoved());
        Integer pending = pendingForceShiftHalfHealth.get(titan.method_5667());
        if (pending != null) {
            titan.method_6033(Math.min(titan.method_6032(), titan.method_6063() * 0.5f));
            if (pending <= 1) pendingForceShiftHalfHealth.remove(titan.method_5667());
            else pendingForceShiftHalfHealth.put(titan.method_5667(), pending - 1);
        }
    }

    // ---- shifting ----
    private static <T extends TitanEntity> T spawnTitan(T titan, class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        titan.method_5814(x, y, z);
        titan.setYaw(yaw);
        titan.field_6283 = yaw;
        titan.setShifterUUID(player.method_5667());
        world.spawnEntity(titan);
        ascendingPlayers.put(player.method_5667(), new AscendingPlayer(titan, titan.getAge()));
        ShifterMarkTracker.clear(player.method_5667());
        player.method_5873(titan, true);
        world.method_14199(DannysAot.SHIFTER_TRAIL_PARTICLE, x, y + titan.method_17682() * 0.5, z, 40, 1.0, titan.method_17682() * 0.3, 1.0, 0.2);
        return titan;
    }

    public static ArmoredTitanEntity spawnArmoredTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new ArmoredTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static AttackTitanEntity spawnAttackTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new AttackTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static FemaleTitanEntity spawnFemaleTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new FemaleTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static ColossalTitanEntity spawnColossalTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new ColossalTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static BeastTitanEntity spawnBeastTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new BeastTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static WarhammerTitanEntity spawnWarhammerTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new WarhammerTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static FoundingTitanEntity spawnFoundingTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new FoundingTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static TripleTTitanEntity spawnTripleTTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new TripleTTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static OgreShifterTitanEntity spawnOgreShifterTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new OgreShifterTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static TestShifterTitanEntity spawnTestShifterTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new TestShifterTitanEntity(world), player, world, x, y, z, yaw);
    }

    public static CartShifterTitanEntity spawnCartShifterTitan(class_3222 player, class_3218 world, double x, double y, double z, float yaw) {
        return spawnTitan(new CartShifterTitanEntity(world), player, world, x, y, z, yaw);
    }
}
