// Stand-in for Minecraft's Block: its default state, item, shapes in pixels, and its placing and breaking.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {

	private BlockState defaultState = new BlockState(this, Map.of());

	public Block(Properties properties) { super(properties); }

	/** A box given in pixels (sixteenths of a block). */
	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return new VoxelShape(List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
	}

	/** A column centred in the block, size pixels wide, from y1 to y2. */
	public static VoxelShape column(double size, double y1, double y2) {
		return box(8 - size / 2, y1, 8 - size / 2, 8 + size / 2, y2, 8 + size / 2);
	}

	public final BlockState defaultBlockState() { return defaultState; }
	protected final void registerDefaultState(BlockState state) { defaultState = state; }
	public Item asItem() { return Item.BY_BLOCK.get(this); }

	/** Where a sleeper lies, above the block's bottom; empty for the game's default. */
	public OptionalDouble getSleepHeight(BlockState state, Level level, BlockPos pos) { return OptionalDouble.empty(); }

	/** The state to place at pos, or null when it cannot go there. */
	public BlockState getStateForPlacement(Level level, BlockPos pos, Player player) {
		// Gives null unless pos is air; the game's Block always returns its default state and
		// leaves the room check to the placing item.
		return level.getBlockState(pos).isAir() ? defaultBlockState() : null;
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, Player placer, ItemStack stack) {}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

	@Override
	public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
