package dev.brilemex.camp;

import dev.brilemex.camp.core.CampConfig;
import dev.brilemex.camp.core.NapRule;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.clock.ClockTimeMarkers;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PitchCamp {

	public static final String MOD_ID = "brilemex_camp";

	public static final Logger LOG = LoggerFactory.getLogger("pitch-camp");

	public static CampConfig config = new CampConfig();

	private PitchCamp() {}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	public static final Map<DyeColor, CampBedBlock> SLEEPING_BAGS = new EnumMap<>(DyeColor.class);
	public static final Map<DyeColor, CampBedBlock> HAMMOCKS = new EnumMap<>(DyeColor.class);

	public static final List<Item> ITEMS = new ArrayList<>();

	public static void init(Path configDir) {
		config = CampConfig.load(configDir.resolve("pitch-camp.properties"));
		for (String p : config.problems) LOG.warn("[pitch-camp] config: {}", p);
		LOG.info("[pitch-camp] ready: roll up on wake {}, hammock nap {}, cushion heights {}",
				config.rollUpOnWake, config.hammockNap,
				CushionHeights.AVAILABLE ? "on"
						: "n/a (no cushion before 26.3)");
	}

	/** One sleeping bag and one hammock per dye colour. */
	public static void registerBlocks(BiConsumer<Identifier, Block> registry) {
		for (DyeColor c : DyeColor.values()) {
			SLEEPING_BAGS.put(c, block(registry, c.getName() + "_sleeping_bag", CampBedBlock.Kind.SLEEPING_BAG, c));
		}
		for (DyeColor c : DyeColor.values()) {
			HAMMOCKS.put(c, block(registry, c.getName() + "_hammock", CampBedBlock.Kind.HAMMOCK, c));
		}
	}

	/** One item per registered block, under the block's id. */
	public static void registerItems(BiConsumer<Identifier, Item> registry) {
		ITEMS.clear();
		for (CampBedBlock b : SLEEPING_BAGS.values()) ITEMS.add(item(registry, b));
		for (CampBedBlock b : HAMMOCKS.values()) ITEMS.add(item(registry, b));
	}

	private static CampBedBlock block(BiConsumer<Identifier, Block> registry, String name,
									  CampBedBlock.Kind kind, DyeColor color) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
		BlockBehaviour.Properties p = BlockBehaviour.Properties.of()
				.setId(key)
				.mapColor(color.getMapColor())
				.sound(SoundType.WOOL)
				.strength(kind == CampBedBlock.Kind.SLEEPING_BAG ? 0.1F : 0.4F)
				.noOcclusion()
				.ignitedByLava();
		CampBedBlock b = new CampBedBlock(kind, color, key.identifier(), p);
		registry.accept(key.identifier(), b);
		return b;
	}

	private static Item item(BiConsumer<Identifier, Item> registry, CampBedBlock b) {
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, b.id);
		Item i = new BlockItem(b, new Item.Properties()
				.setId(key)
				.useBlockDescriptionPrefix()
				.stacksTo(1));
		registry.accept(b.id, i);
		return i;
	}

	/**
	 * Whether a player sleeping in a hammock may sleep under the given rule: only where the
	 * rule is not NEVER and while it is not dark outside. Returns null when the player is not
	 * in a hammock, leaving the game's own answer.
	 */
	public static Boolean sleepRuleOverride(Player player, BedRule rule, Level level) {
		Optional<BlockPos> at = player.getSleepingPos();
		if (at.isEmpty()) return null;
		if (level.getBlockState(at.get()).getBlock() instanceof CampBedBlock b
				&& b.kind == CampBedBlock.Kind.HAMMOCK) {
			return rule.canSleep() != BedRule.Rule.NEVER && !level.isDarkOutside();
		}
		return null;
	}

	/* --- Roll up on wake ------------------------------------------------------------------ */

	// A sleeping bag the player wakes from is queued and rolled up at the end of the server tick.

	private record RollUp(ServerLevel level, BlockPos head, ServerPlayer player, CampBedBlock block) {}

	private static final List<RollUp> rollUps = new ArrayList<>();
	private static final Map<ServerLevel, Long> clockAtStart = new WeakHashMap<>();

	public static void onStopSleeping(LivingEntity entity) {
		if (!config.rollUpOnWake || !(entity instanceof ServerPlayer player) || !player.isSleepingLongEnough()) {
			return;
		}
		Optional<BlockPos> at = player.getSleepingPos();
		if (at.isEmpty()) return;
		ServerLevel level = player.level();
		if (level.getBlockState(at.get()).getBlock() instanceof CampBedBlock b
				&& b.kind == CampBedBlock.Kind.SLEEPING_BAG) {
			rollUps.add(new RollUp(level, at.get().immutable(), player, b));
		}
	}

	public static void serverTickEnd(MinecraftServer server) {
		if (rollUps.isEmpty()) return;
		var now = new ArrayList<>(rollUps);
		rollUps.clear();
		for (RollUp r : now) {
			// Roll up only if the clock moved at least 20 ticks during this tick, i.e. the night was skipped.
			long before = clockAtStart.getOrDefault(r.level, r.level.getOverworldClockTime());
			if (r.level.getOverworldClockTime() - before < 20
					|| r.player.isRemoved()) {
				continue;
			}
			BlockState head = r.level.getBlockState(r.head);
			if (!head.is(r.block) || head.getValue(BedBlock.OCCUPIED)) continue;

			BlockPos foot = footOf(r.head, head);
			// Update clients, known shape, no drops.
			r.level.setBlock(r.head, Blocks.AIR.defaultBlockState(), 50);
			if (r.level.getBlockState(foot).is(r.block)) {
				r.level.setBlock(foot, Blocks.AIR.defaultBlockState(), 50);
			}
			var stack = new ItemStack(r.block.asItem());
			if (!r.player.getInventory().add(stack)) {
				r.player.spawnAtLocation(r.level, stack);
			}
			r.player.sendOverlayMessage(Component.translatable("brilemex_camp.sleeping_bag.rolled_up"));
		}
	}

	/* --- Hammock nap ---------------------------------------------------------------------- */

	public static void worldTickStart(ServerLevel level) {
		clockAtStart.put(level, level.getOverworldClockTime());
		if (!config.hammockNap) return;
		// Count non-spectators, sleepers, long-enough sleepers and long-enough hammock sleepers.
		int active = 0, sleeping = 0, deep = 0, hammock = 0;
		for (ServerPlayer p : level.players()) {
			if (p.isSpectator()) continue;
			active++;
			if (!p.isSleeping()) continue;
			sleeping++;
			if (!p.isSleepingLongEnough()) continue;
			deep++;
			Optional<BlockPos> at = p.getSleepingPos();
			if (at.isPresent() && level.getBlockState(at.get()).getBlock() instanceof CampBedBlock b
					&& b.kind == CampBedBlock.Kind.HAMMOCK) {
				hammock++;
			}
		}
		if (hammock == 0) return;
		int percent = level.getGameRules().get(GameRules.PLAYERS_SLEEPING_PERCENTAGE);
		if (!NapRule.napEndsTheDay(active, sleeping, deep, hammock, level.isDarkOutside(), percent)) return;

		// A hammock nap moves the clock to the night marker.
		Optional<Holder<WorldClock>> clock = level.dimensionType().defaultClock();
		if (clock.isPresent() && level.getGameRules().get(GameRules.ADVANCE_TIME)) {
			level.getServer().clockManager().moveToTimeMarker(clock.get(), ClockTimeMarkers.NIGHT);
		}

		for (ServerPlayer p : level.players()) if (p.isSleeping()) {
			p.stopSleepInBed(false, false);
			p.sendOverlayMessage(Component.translatable("brilemex_camp.hammock.dusk"));
		}
		level.updateSleepingPlayerList();
		LOG.info("[pitch-camp] hammock nap: {} of {} asleep, the clock moved to dusk", sleeping, active);
	}

	/* --- Geometry ------------------------------------------------------------------------- */

	/** The foot position of a bed, given its head position and state. */
	public static BlockPos footOf(BlockPos head, BlockState headState) {
		Direction facing = headState.getValue(BedBlock.FACING);
		return head.relative(facing.getOpposite());
	}
}
