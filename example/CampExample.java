// The host's part, done by the stand-in game in stubs/: starts Pitch Camp through a loader's launch, as a client, in
// run/, then plays one day: a nap in a hammock at noon, a night in a sleeping bag.

import java.nio.file.Path;

import dev.brilemex.camp.PitchCamp;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

public final class CampExample {

	/**
	 * Both are head positions. A bed placed facing north puts its foot above the clicked block and
	 * its head one step north, so clicking under HAMMOCK's south neighbour puts the head at (0, 1,
	 * 0).
	 */
	private static final BlockPos HAMMOCK = new BlockPos(0, 1, 0), BAG = new BlockPos(2, 1, 0);

	public static void main(String[] args) throws Exception {
		Path run = Path.of("run");
		// The client object is made before the launch that starts the mod as a client, in the same
		// order the start tests use.
		new Minecraft(run.toFile());
		// With no argument, or any first argument other than "neoforge", the Fabric launch is
		// used.
		boolean neoForge = args.length > 0 && args[0].equals("neoforge");
		if (neoForge) ModLoader.launch(run, true); else FabricLoader.launch(run, true);
		System.out.println("[example] Pitch Camp started through the " + (neoForge ? "NeoForge" : "Fabric") + " launch");

		MinecraftServer server = new MinecraftServer();
		ServerLevel level = server.overworld();
		ServerPlayer player = new ServerPlayer(level);
		level.addFreshEntity(player);
		player.setPos(1, 1, 2.5);
		player.setYRot(180); // facing north

		// 6000 is noon on the day clock, when the tests show a hammock accepts a nap and a
		// sleeping bag refuses.
		level.setDayTime(6000);
		player.getInventory().add(new ItemStack(PitchCamp.HAMMOCKS.get(DyeColor.YELLOW).asItem()));
		click(player, HAMMOCK.relative(Direction.SOUTH).relative(Direction.DOWN));
		report(player, "noon: the yellow hammock placed");
		// This is the only player, so the sleepers needed are met and the loop below runs until
		// the nap has carried the clock to dusk.
		click(player, HAMMOCK);
		report(player, "noon: nap in the hammock");
		while (player.isSleeping()) server.tickServer();
		report(player, "the nap is over");

		player.getInventory().add(new ItemStack(PitchCamp.SLEEPING_BAGS.get(DyeColor.RED).asItem()));
		click(player, BAG.relative(Direction.SOUTH).relative(Direction.DOWN));
		report(player, "the red sleeping bag placed");
		// After the nap the level is dark, so the bag accepts the click and the loop runs until
		// the night is skipped.
		click(player, BAG);
		report(player, "night: in the sleeping bag");
		while (player.isSleeping()) server.tickServer();
		// One more tick after waking, as the bed tests allow before checking whether the bag
		// rolled up.
		server.tickServer();
		report(player, "morning");
	}

	private static void click(ServerPlayer player, BlockPos pos) {
		player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
	}

	private static void report(ServerPlayer p, String step) {
		ServerLevel level = p.level();
		Item bag = PitchCamp.SLEEPING_BAGS.get(DyeColor.RED).asItem();
		int bags = 0;
		// This counts slots that hold the red bag, one per slot whatever the stack size.
		for (int i = 0; i < p.getInventory().getContainerSize(); i++) bags += p.getInventory().getItem(i).is(bag) ? 1 : 0;
		System.out.printf("[example] %-32s clock %5d (%s)  asleep %-5s  hammock %s  bag %s  bags in inventory %d  messages %s%n",
				step, level.getOverworldClockTime(), level.isDarkOutside() ? "dark" : "day", p.isSleeping(),
				level.getBlockState(HAMMOCK).getBlock(), level.getBlockState(BAG).getBlock(), bags, p.overlayMessages);
	}
}
