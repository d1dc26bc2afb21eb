// Stand-in for Minecraft's ServerPlayer: its game mode's clicks and its respawn point.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private RespawnConfig respawnConfig;

	public ServerPlayer(ServerLevel level) { super(level); }

	@Override
	public ServerLevel level() { return (ServerLevel) super.level(); }

	public RespawnConfig getRespawnConfig() { return respawnConfig; }

	/** A vanilla bed's sleep, which moves the respawn point to the bed. */
	@Override
	public void startSleepInBed(BlockPos pos) {
		respawnConfig = new RespawnConfig(pos);
		super.startSleepInBed(pos);
		level().updateSleepingPlayerList();
	}

	public record RespawnConfig(BlockPos pos) {}
}
