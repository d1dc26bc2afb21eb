// Stand-in for Minecraft's WorldClock: a clock's time, in ticks.
package net.minecraft.world.clock;

public final class WorldClock {
	public long time;
}
