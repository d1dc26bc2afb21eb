/*
 * Drives the camp beds as a player would. Each test builds a fresh server and overworld, stands
 * players two blocks south of the bed spot facing north, places a bed from its item and clicks its
 * halves through the game's use-item path. Time is set straight on the level (6000 noon, 18000
 * midnight), and the server is ticked by hand, so sleeping, the night skip and what happens on
 * waking follow the tick counts given. Checks read block states, sleeper height and state,
 * inventory slots, dropped item entities and the last overlay message key.
 */
package dev.brilemex.camp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.brilemex.camp.core.CampConfig;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The beds in the stand-in world, with the mod started through Fabric's launch; a player clicks as the game does. */
class CampBedsTest {

	/** Where a bed placed by {@link #place} has its head and its foot. */
	static final BlockPos HEAD = new BlockPos(0, 1, 0), FOOT = new BlockPos(0, 1, 1);

	/**
	 * Read once after the launch in start, which is what fills PitchCamp's colour maps.
	 */
	static CampBedBlock bag, hammock;

	MinecraftServer server;
	ServerLevel level;

	@BeforeAll
	static void start(@TempDir Path game) throws Exception {
		FabricLoader.launch(game, false);
		bag = PitchCamp.SLEEPING_BAGS.get(DyeColor.RED);
		hammock = PitchCamp.HAMMOCKS.get(DyeColor.YELLOW);
	}

	@BeforeEach
	void world() {
		// PitchCamp.config is static and some tests switch its flags off, so each test starts from
		// new defaults.
		PitchCamp.config = new CampConfig();
		server = new MinecraftServer();
		level = server.overworld();
	}

	/** A player two blocks south of the head, facing north. */
	static ServerPlayer player(ServerLevel level) {
		ServerPlayer p = new ServerPlayer(level);
		level.addFreshEntity(p);
		// The centre of block (0, 1, 2), two blocks south of HEAD. A yaw of 180 faces north,
		// toward the bed.
		p.setPos(.5, 1, 2.5);
		p.setYRot(180);
		return p;
	}

	static void click(ServerPlayer p, BlockPos pos) {
		p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
	}

	/** Places the bed from its item onto the ground under {@link #FOOT}. */
	static void place(ServerPlayer p, CampBedBlock bed) {
		p.getInventory().add(new ItemStack(bed.asItem()));
		// The click hits the top of (0, 0, 1). The foot lands above it at FOOT, and the head goes
		// one step in the facing direction, north, to HEAD.
		click(p, FOOT.relative(Direction.DOWN));
	}

	static Component lastMessage(ServerPlayer p) {
		// This gives null when nothing was shown, so a test calling key() on it fails with a
		// NullPointerException if a refusal sent no message.
		return p.overlayMessages.isEmpty() ? null : p.overlayMessages.get(p.overlayMessages.size() - 1);
	}

	void tick(int n) {
		for (int i = 0; i < n; i++) server.tickServer();
	}

	@Test
	void placingABagPutsTheFootWhereClickedAndTheHeadAheadAndUsesTheItemUp() {
		ServerPlayer p = player(level);
		place(p, bag);
		BlockState foot = level.getBlockState(FOOT), head = level.getBlockState(HEAD);
		assertTrue(foot.is(bag) && head.is(bag));
		assertEquals(BedPart.FOOT, foot.getValue(BedBlock.PART));
		assertEquals(BedPart.HEAD, head.getValue(BedBlock.PART));
		assertEquals(Direction.NORTH, head.getValue(BedBlock.FACING));
		assertTrue(p.getMainHandItem().isEmpty());
	}

	@Test
	void atNightTheBagSleepsFromAClickOnEitherHalfLowAndWithoutMovingTheSpawn() {
		// Each pass calls world() itself to start over, so the player read after the loop is the
		// one from the HEAD pass.
		for (BlockPos clicked : List.of(FOOT, HEAD)) {
			world();
			level.setDayTime(18000);
			ServerPlayer p = player(level);
			place(p, bag);
			click(p, clicked);
			assertEquals(HEAD, p.getSleepingPos().orElse(null));
			assertTrue(level.getBlockState(HEAD).getValue(BedBlock.OCCUPIED));
			// The bag is 3/16 high, so the sleeper lies on it at 1.1875 rather than at bed height.
			assertEquals(1 + 3 / 16d, p.getY());
			// No respawn config means sleeping in the bag did not set the spawn.
			assertNull(p.getRespawnConfig());
		}
		// Woken with the sleep counter full, the next sleep starts the timer again.
		ServerPlayer p = level.players().get(0);
		p.stopSleepInBed(false, true);
		click(p, HEAD);
		assertTrue(p.isSleeping());
		assertFalse(p.isSleepingLongEnough());
	}

	@Test
	void theBagRefusesByDayNearAMonsterTooFarWhenOccupiedAndInTheNether() {
		ServerPlayer p = player(level);
		place(p, bag);
		level.setDayTime(6000);
		click(p, HEAD);
		assertEquals("block.minecraft.bed.no_sleep", lastMessage(p).key());

		// The zombie stands at (3, 1, 3), a few blocks from the bed, which blocks sleep in
		// survival mode.
		level.setDayTime(18000);
		Monster zombie = new Monster(level);
		zombie.setPos(3, 1, 3);
		level.addFreshEntity(zombie);
		click(p, HEAD);
		assertEquals("block.minecraft.bed.not_safe", lastMessage(p).key());

		ServerPlayer far = player(level);
		// Eight blocks south of the head: in range to click, but too far to lie down.
		far.setPos(.5, 1, 8.5);
		click(far, HEAD);
		assertEquals("block.minecraft.bed.too_far_away", lastMessage(far).key());

		// In creative mode the game skips the nearby-monster check, so the same zombie no longer
		// stops p.
		p.setGameMode(GameType.CREATIVE);
		click(p, HEAD);
		assertTrue(p.isSleeping());
		ServerPlayer other = player(level);
		click(other, FOOT);
		assertEquals("block.minecraft.bed.occupied", lastMessage(other).key());
		assertFalse(other.isSleeping() || far.isSleeping());

		// This level's bed rule is NEVER. The mod answers with its own message key instead of the
		// game's.
		ServerLevel nether = server.addLevel(new BedRule(BedRule.Rule.NEVER));
		ServerPlayer visitor = player(nether);
		place(visitor, bag);
		click(visitor, HEAD);
		assertEquals("brilemex_camp.cant_rest_here", lastMessage(visitor).key());
		assertFalse(visitor.isSleeping());
	}

	@Test
	void afterTheNightIsSkippedTheBagRollsBackIntoTheInventoryOnce() {
		level.setDayTime(18000);
		ServerPlayer p = player(level);
		place(p, bag);
		click(p, HEAD);
		// 101 ticks are enough for the sleep counter to fill and the night to be skipped with one
		// sleeper.
		tick(101);
		assertFalse(p.isSleeping());
		assertFalse(level.isDarkOutside());
		assertTrue(level.getBlockState(HEAD).isAir() && level.getBlockState(FOOT).isAir());
		int bags = 0;
		// This sums stack counts over every slot, so a bag both returned and duplicated would fail
		// here.
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) bags += p.getInventory().getItem(i).getCount();
		assertEquals(1, bags);
		assertTrue(p.getInventory().getItem(0).is(bag.asItem()));
		assertEquals("brilemex_camp.sleeping_bag.rolled_up", lastMessage(p).key());
		// Five more ticks with no item entity within 8 blocks show the bag was given back and not
		// also dropped.
		tick(5);
		assertEquals(List.of(), level.getEntitiesOfClass(ItemEntity.class, new AABB(HEAD).inflate(8)));
	}

	@Test
	void withAFullInventoryTheRolledUpBagIsDropped() {
		level.setDayTime(18000);
		ServerPlayer p = player(level);
		place(p, bag);
		// Thirty-six hammock items take every inventory slot, so the rolled-up bag has nowhere to
		// go but the ground.
		for (int i = 0; i < 36; i++) p.getInventory().add(new ItemStack(hammock.asItem()));
		click(p, HEAD);
		tick(101);
		List<ItemEntity> dropped = level.getEntitiesOfClass(ItemEntity.class, new AABB(HEAD).inflate(8));
		assertEquals(1, dropped.size());
		assertTrue(dropped.get(0).getItem().is(bag.asItem()));
	}

	@Test
	void theBagStaysWhenWokenWithoutTheNightSkippedOrWithRollUpOff() {
		level.setDayTime(18000);
		ServerPlayer p = player(level), awake = player(level);
		place(p, bag);
		click(p, HEAD);
		tick(120); // not everyone sleeps: no skip
		assertTrue(p.isSleepingLongEnough());
		p.stopSleepInBed(false, true);
		// One tick after waking, which is when a roll-up would show.
		tick(1);
		assertTrue(level.getBlockState(HEAD).is(bag));

		// With the awake player gone p is the only one, so the night is skipped this time, but
		// roll-up is off and both halves stay.
		awake.discard();
		PitchCamp.config.rollUpOnWake = false;
		click(p, HEAD);
		tick(101);
		assertFalse(p.isSleeping());
		assertFalse(level.isDarkOutside());
		assertTrue(level.getBlockState(HEAD).is(bag) && level.getBlockState(FOOT).is(bag));
	}

	@Test
	void atNoonTheHammockNapsUntilDuskOnceEnoughPlayersSleep() {
		// At 50 percent of two players, one sleeper is enough (NapRule.sleepersNeeded(2, 50) is
		// 1).
		level.getGameRules().set(GameRules.PLAYERS_SLEEPING_PERCENTAGE, 50);
		level.setDayTime(6000);
		ServerPlayer p = player(level);
		player(level); // awake: half of the two is enough
		place(p, hammock);
		click(p, HEAD);
		assertTrue(p.isSleeping());
		// A hammock napper lies at y 1.5, higher than the 1 + 3/16 of the bag.
		assertEquals(1.5, p.getY());
		tick(40);
		assertTrue(p.isSleeping()); // the game's wake-by-day check leaves a hammock napper asleep
		tick(61);
		assertFalse(p.isSleeping());
		// floorMod keeps the check inside one day whatever the total clock. 13001 is past the
		// start of dark, as the next line confirms.
		assertEquals(13001, Math.floorMod(level.getOverworldClockTime(), 24000));
		assertTrue(level.isDarkOutside());
		assertEquals("brilemex_camp.hammock.dusk", lastMessage(p).key());
		assertTrue(level.getBlockState(HEAD).is(hammock));
		assertNull(p.getRespawnConfig());
	}

	@Test
	void theHammockRefusesAtNightAndWithNapsOff() {
		ServerPlayer p = player(level);
		place(p, hammock);
		level.setDayTime(18000);
		click(p, HEAD);
		assertEquals("brilemex_camp.hammock.too_dark", lastMessage(p).key());
		level.setDayTime(6000);
		PitchCamp.config.hammockNap = false;
		click(p, HEAD);
		assertEquals("brilemex_camp.hammock.nap_off", lastMessage(p).key());
		assertFalse(p.isSleeping());
	}

	@Test
	void theHammockPostStandsAtTheHeadEndAndTheBagIsLow() {
		for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
			BlockState head = hammock.defaultBlockState().setValue(BedBlock.FACING, facing).setValue(BedBlock.PART, BedPart.HEAD);
			// The post is taken as the first box of the head shape whose top is at 14/16.
			AABB post = head.getShape(level, HEAD).toAabbs().stream().filter(b -> b.maxY() == 14 / 16d).findFirst().orElseThrow();
			// This is how far the post's centre lies from the block centre along the facing. For
			// example, facing north (step z -1) with a centre at z 1/16 gives (0.0625 - 0.5) × -1
			// = 0.4375, which is above .4, so the post sits at the head end.
			double ahead = ((post.minX() + post.maxX()) / 2 - .5) * facing.getStepX() + ((post.minZ() + post.maxZ()) / 2 - .5) * facing.getStepZ();
			assertTrue(ahead > .4, facing + ": " + post);
		}
		BlockState low = bag.defaultBlockState();
		// Every box of the bag's shape must run from the floor to 3/16.
		assertTrue(low.getShape(level, FOOT).toAabbs().stream().allMatch(b -> b.minY() == 0 && b.maxY() == 3 / 16d));
	}
}
