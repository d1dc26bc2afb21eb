// Stand-in for Minecraft's client: its tick fires the loaders' client-tick events; the HUD, rendering and the
// integrated server need the real game.
package net.minecraft.client;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {

	private static Minecraft instance;

	public LocalPlayer player;
	public Level level;
	public final Gui gui = new Gui();
	public final GameRenderer gameRenderer = new GameRenderer();
	public final File gameDirectory;

	public Minecraft(File gameDirectory) {
		this.gameDirectory = gameDirectory;
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	/**
	 * Only fires end-of-tick events; the game's tick also fires start-of-tick events and runs the
	 * client.
	 */
	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/**
	 * The game returns null when no integrated server runs; this stub always throws.
	 */
	public MinecraftServer getSingleplayerServer() { throw needsGame("the integrated server"); }
	public void stop() { throw needsGame("stopping the client"); }

	public static UnsupportedOperationException needsGame(String what) {
		return new UnsupportedOperationException(what + " needs the real game");
	}

	/** The HUD: its overlay, toasts and chat. */
	public static final class Gui {
		public final Gui hud = this;
		public Object overlay() { throw needsGame("the HUD"); }
		public Gui toastManager() { throw needsGame("the HUD"); }
		public Gui getChat() { throw needsGame("the HUD"); }
		public boolean isHidden() { throw needsGame("the HUD"); }
		public void toggle() { throw needsGame("the HUD"); }
		public void clear() { throw needsGame("the HUD"); }
		public void clearMessages(boolean history) { throw needsGame("the HUD"); }
	}

	public static final class GameRenderer {
		public Object mainRenderTarget() { throw needsGame("rendering"); }
	}
}
