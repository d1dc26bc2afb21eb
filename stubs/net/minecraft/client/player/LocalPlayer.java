// Stand-in for Minecraft's LocalPlayer: the client's player, whose commands need the real game.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {

	public final Connection connection = new Connection();

	public LocalPlayer(Level level) { super(level); }

	public static final class Connection {
		/**
		 * Always throws; the game's sends the command to the server.
		 */
		public void sendCommand(String command) { throw Minecraft.needsGame("commands"); }
	}
}
