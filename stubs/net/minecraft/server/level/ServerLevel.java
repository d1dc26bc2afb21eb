// Stand-in for Minecraft's ServerLevel: players, the sleep skip to morning, the clock and the tick.
package net.minecraft.server.level;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {

	private final MinecraftServer server;
	/** Sleeping players, as last counted by {@link #updateSleepingPlayerList}. */
	private int sleeping;

	public ServerLevel(MinecraftServer server, BedRule bedRule) {
		super(new DimensionType(Optional.of(new Holder<>(new WorldClock())), bedRule));
		this.server = server;
	}

	@Override
	public boolean isClientSide() { return false; }

	public MinecraftServer getServer() { return server; }
	public GameRules getGameRules() { return server.getGameRules(); }

	public List<ServerPlayer> players() {
		return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
	}

	public void updateSleepingPlayerList() {
		sleeping = (int) players().stream().filter(p -> !p.isSpectator() && p.isSleeping()).count();
	}

	public void setDayTime(long time) { clock().time = time; }

	/**
	 * Drops removed entities, skips to the next morning when enough players sleep long enough, advances the clock,
	 * ticks the entities.
	 */
	public void tick() {
		entities.removeIf(Entity::isRemoved);
		List<ServerPlayer> active = players().stream().filter(p -> !p.isSpectator()).toList();
		int needed = Math.max(1, (active.size() * getGameRules().get(GameRules.PLAYERS_SLEEPING_PERCENTAGE) + 99) / 100);
		boolean advance = getGameRules().get(GameRules.ADVANCE_TIME);
		// The game also resets rain and thunder on this skip; the stub keeps no weather.
		if (sleeping >= needed && active.stream().filter(Player::isSleepingLongEnough).count() >= needed) {
			if (advance) clock().time += 24000 - Math.floorMod(clock().time, 24000L);
			for (ServerPlayer p : active) if (p.isSleeping()) p.stopSleepInBed(false, false);
			updateSleepingPlayerList();
		}
		if (advance) clock().time++;
		for (Entity e : List.copyOf(entities)) e.tick();
	}
}
