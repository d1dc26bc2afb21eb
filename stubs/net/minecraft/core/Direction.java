// Stand-in for Minecraft's Direction: the six faces, with their steps.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getStepX() { return x; }
	public int getStepY() { return y; }
	public int getStepZ() { return z; }

	public Direction getOpposite() { return values()[ordinal() ^ 1]; }

	/**
	 * An unknown name throws here, where the game's byName gives null.
	 */
	public static Direction byName(String name) { return valueOf(name.toUpperCase(Locale.ROOT)); }

	/** The horizontal direction a yaw looks in: 0 south, 90 west, 180 north, 270 east. */
	public static Direction fromYRot(double yRot) {
		return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yRot / 90 + .5), 4)];
	}
}
