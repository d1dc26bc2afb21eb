// Stand-in for Minecraft's LivingEntity: sleeping in a bed.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;

public class LivingEntity extends Entity {

	private BlockPos sleepingPos;

	public LivingEntity(Level level) { super(level); }

	public Optional<BlockPos> getSleepingPos() { return Optional.ofNullable(sleepingPos); }
	public boolean isSleeping() { return sleepingPos != null; }

	/** Lies down at pos: a bed half there is OCCUPIED, the sleeper at the block's sleep height (a bed's by default). */
	public void startSleeping(BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.getBlock() instanceof BedBlock) level.setBlock(pos, state.setValue(BedBlock.OCCUPIED, true), 3);
		setPos(pos.getX() + .5, pos.getY() + state.getBlock().getSleepHeight(state, level, pos).orElse(9 / 16d), pos.getZ() + .5);
		sleepingPos = pos;
	}

	public void stopSleeping() {
		getSleepingPos().ifPresent(pos -> {
			BlockState state = level.getBlockState(pos);
			if (state.getBlock() instanceof BedBlock) level.setBlock(pos, state.setValue(BedBlock.OCCUPIED, false), 3);
		});
		// The sleeper stays where it lay; the game's stopSleeping also stands it up beside the
		// bed.
		sleepingPos = null;
	}
}
