// Stand-in for Minecraft's Level: a map of positions to block states (air by default), its entities and its clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {

	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final DimensionType dimensionType;

	protected Level(DimensionType dimensionType) { this.dimensionType = dimensionType; }

	public abstract boolean isClientSide();

	public DimensionType dimensionType() { return dimensionType; }
	public EnvironmentAttributes.Reader environmentAttributes() { return new EnvironmentAttributes.Reader(this); }

	@Override
	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

	/**
	 * Ignores flags and returns true even when nothing changes; the game returns false then and
	 * sends the updates the flags ask for.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
		return true;
	}

	protected WorldClock clock() { return dimensionType.defaultClock().orElseThrow().value(); }
	public long getOverworldClockTime() { return clock().time; }

	/** Dark from 12542 to 23459 of each 24000. */
	public boolean isDarkOutside() {
		long t = Math.floorMod(getOverworldClockTime(), 24000L);
		return t >= 12542 && t < 23460;
	}

	public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

	public Entity getEntity(int id) {
		return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		// Tests each entity's position against the box; the game tests its bounding box.
		return entities.stream().filter(type::isInstance).map(type::cast)
				.filter(e -> !e.isRemoved() && box.contains(e.position()) && filter.test(e)).toList();
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
	}
}
