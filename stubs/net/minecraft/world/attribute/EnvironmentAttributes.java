// Stand-in for Minecraft's environment attributes: values read off the level's dimension type.
package net.minecraft.world.attribute;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public final class EnvironmentAttributes {

	public static final Attribute<BedRule> BED_RULE = new Attribute<>(DimensionType::bedRule);

	private EnvironmentAttributes() {}

	public record Attribute<T>(Function<DimensionType, T> of) {}

	public record Reader(Level level) {
		/**
		 * Ignores pos, unlike the game, where biomes can change the value.
		 */
		public <T> T getValue(Attribute<T> attribute, BlockPos pos) {
			return attribute.of().apply(level.dimensionType());
		}
	}
}
