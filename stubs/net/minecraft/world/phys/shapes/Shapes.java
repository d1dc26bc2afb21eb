// Stand-in for Minecraft's Shapes: joining shapes and turning them.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {

	private Shapes() {}

	public static VoxelShape or(VoxelShape a, VoxelShape b) {
		List<AABB> boxes = new ArrayList<>(a.toAabbs());
		boxes.addAll(b.toAabbs());
		// Boxes are only listed together, never merged, unlike the game's joined shapes.
		return new VoxelShape(boxes);
	}

	/** The shape, given facing north, turned a quarter clockwise at a time for east, south and west. */
	public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
		Map<Direction, VoxelShape> out = new EnumMap<>(Direction.class);
		VoxelShape shape = north;
		for (Direction d : new Direction[] {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
			out.put(d, shape);
			shape = new VoxelShape(shape.toAabbs().stream()
					.map(b -> new AABB(1 - b.maxZ(), b.minY(), b.minX(), 1 - b.minZ(), b.maxY(), b.maxX())).toList());
		}
		return out;
	}
}
