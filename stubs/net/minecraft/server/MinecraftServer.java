// Stand-in for Minecraft's server: its levels, game rules and clocks, and the game tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {

	private final List<ServerLevel> levels = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final ServerClockManager clockManager = new ServerClockManager();

	/** A server with an overworld, where beds sleep when it is dark. */
	public MinecraftServer() {
		addLevel(new BedRule(BedRule.Rule.WHEN_DARK));
	}

	public ServerLevel addLevel(BedRule bedRule) {
		ServerLevel level = new ServerLevel(this, bedRule);
		levels.add(level);
		return level;
	}

	public ServerLevel overworld() { return levels.get(0); }
	public GameRules getGameRules() { return gameRules; }
	public ServerClockManager clockManager() { return clockManager; }

	/** One game tick: each level's tick after the level-tick-start events, then the server-tick-end events. */
	public void tickServer() {
		for (ServerLevel level : levels) {
			ServerTickEvents.START_LEVEL_TICK.invoker().onStartTick(level);
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(level));
			level.tick();
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	public PlayerList getPlayerList() {
		// A new list on each call here; the game's player list is one object kept by the server.
		return new PlayerList(levels.stream().flatMap(l -> l.players().stream()).toList());
	}

	/** Runs the task now: the stand-in has one thread. */
	public <T> CompletableFuture<T> submit(Supplier<T> task) { return CompletableFuture.completedFuture(task.get()); }

	public CompletableFuture<Void> submit(Runnable task) {
		task.run();
		return CompletableFuture.completedFuture(null);
	}

	public RecipeManager getRecipeManager() { throw Minecraft.needsGame("recipes (data packs)"); }

	public record PlayerList(List<ServerPlayer> getPlayers) {}

	public interface RecipeManager { List<RecipeHolder> getRecipes(); }

	public record RecipeHolder(ResourceKey<?> id) {}
}
