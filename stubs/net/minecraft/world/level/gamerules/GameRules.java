// Stand-in for Minecraft's GameRules: the two rules the game's sleep uses, with their defaults.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {

	public static final Rule<Boolean> ADVANCE_TIME = new Rule<>(true);
	public static final Rule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new Rule<>(100);

	private final Map<Rule<?>, Object> values = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue); }

	public <T> void set(Rule<T> rule, T value) { values.put(rule, value); }

	public static final class Rule<T> {
		private final T defaultValue;

		Rule(T defaultValue) { this.defaultValue = defaultValue; }
	}
}
