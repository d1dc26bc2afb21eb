// Stand-in for Minecraft's ClockTimeMarkers: times of day a clock can be moved to.
package net.minecraft.world.clock;

public final class ClockTimeMarkers {
	public static final long NIGHT = 13000;

	private ClockTimeMarkers() {}
}
