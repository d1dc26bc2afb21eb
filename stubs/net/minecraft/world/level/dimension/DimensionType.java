// Stand-in for Minecraft's DimensionType: a dimension's clock and bed rule.
package net.minecraft.world.level.dimension;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.clock.WorldClock;

public record DimensionType(Optional<Holder<WorldClock>> defaultClock, BedRule bedRule) {}
