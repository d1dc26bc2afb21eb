// Stand-in for Minecraft's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockItem extends Item {

	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	/** Places the block against the clicked face, used up unless in creative. */
	public InteractionResult place(Player player, Level level, ItemStack stack, BlockHitResult hit) {
		// Never places into a replaceable clicked block or checks for room, unlike the game.
		BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
		BlockState state = block.getStateForPlacement(level, pos, player);
		if (state == null) return InteractionResult.FAIL;
		level.setBlock(pos, state, 11);
		block.setPlacedBy(level, pos, state, player, stack);
		if (!player.isCreative()) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
