// Stand-in for Minecraft's BedRule: when a bed lets its sleeper sleep.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

public record BedRule(Rule canSleep) {

	public enum Rule { ALWAYS, WHEN_DARK, NEVER }

	public boolean canSleep(Level level) {
		return canSleep == Rule.ALWAYS || canSleep == Rule.WHEN_DARK && level.isDarkOutside();
	}
}
