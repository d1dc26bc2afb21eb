// Stand-in for Minecraft's ServerPlayerGameMode: a player's clicks on blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {

	private final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

	/** Uses the clicked block; where it does nothing, places a held block item on the clicked face. */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		InteractionResult r = level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
		if (r != InteractionResult.PASS) return r;
		return stack.getItem() instanceof BlockItem item ? item.place(player, level, stack, hit) : InteractionResult.PASS;
	}

	/** Breaks the block; a bed takes its other half with it. */
	public boolean destroyBlock(BlockPos pos) {
		// No drops, tool or game-mode checks here, unlike the game's block breaking.
		Level level = player.level();
		BlockState state = level.getBlockState(pos);
		state.getBlock().playerWillDestroy(level, pos, state, player);
		return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}
}
