// Stand-in for Minecraft's BedBlock: two halves (FACING, PART, OCCUPIED), placed and broken together.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BedBlock extends Block {

	public static final Property<Direction> FACING = new Property<>("facing");
	public static final Property<BedPart> PART = new Property<>("part");
	public static final Property<Boolean> OCCUPIED = new Property<>("occupied");

	public BedBlock(DyeColor color, Properties properties) {
		super(properties);
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(PART, BedPart.FOOT).setValue(OCCUPIED, false));
	}

	/** The direction from this half to the other one. */
	public static Direction getConnectedDirection(BlockState state) {
		Direction facing = state.getValue(FACING);
		return state.getValue(PART) == BedPart.FOOT ? facing : facing.getOpposite();
	}

	/** The foot goes at pos, the head one block ahead in the player's facing. */
	@Override
	public BlockState getStateForPlacement(Level level, BlockPos pos, Player player) {
		Direction facing = player.getDirection();
		// Both halves must be air here, whereas the game's bed accepts any replaceable block at
		// the head and also checks the world border.
		return level.getBlockState(pos).isAir() && level.getBlockState(pos.relative(facing)).isAir()
				? defaultBlockState().setValue(FACING, facing) : null;
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, Player placer, ItemStack stack) {
		level.setBlock(pos.relative(state.getValue(FACING)), state.setValue(PART, BedPart.HEAD), 3);
	}

	@Override
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		BlockPos other = pos.relative(getConnectedDirection(state));
		if (level.getBlockState(other).is(this)) level.setBlock(other, Blocks.AIR.defaultBlockState(), 35);
		return state;
	}

	/** A vanilla bed: sleeps in the head where the bed rule allows, and sets the respawn point there. */
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (state.getValue(PART) != BedPart.HEAD) {
			pos = pos.relative(state.getValue(FACING));
			state = level.getBlockState(pos);
		}
		// Where sleep is refused, this bed does nothing; the game's bed may explode or tell the
		// player why.
		if (player instanceof ServerPlayer sp && state.is(this) && !state.getValue(OCCUPIED)
				&& level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos).canSleep(level)) {
			sp.startSleepInBed(pos);
		}
		return InteractionResult.SUCCESS_SERVER;
	}
}
