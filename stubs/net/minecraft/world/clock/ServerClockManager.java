// Stand-in for Minecraft's ServerClockManager: moves clocks.
package net.minecraft.world.clock;

import net.minecraft.core.Holder;

public final class ServerClockManager {

	/** Moves the clock forward to the next time it reads the marker's time of day. */
	public void moveToTimeMarker(Holder<WorldClock> clock, long marker) {
		clock.value().time += Math.floorMod(marker - clock.value().time, 24000L);
	}
}
