/*
 * Starts the mod through the Fabric launch as a client with the brilemex_camp.demo property set
 * first. It checks that a client tick then reaches the demo story.
 */
package dev.brilemex.camp;

import static org.junit.jupiter.api.Assertions.assertThrows;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FabricStartTest extends LoaderStartTest {

	@BeforeAll
	static void start() throws Exception {
		// This is set before the launch, unlike the NeoForge start, whose client tick stays quiet.
		System.setProperty("brilemex_camp.demo", "true");
		new Minecraft(game.toFile());
		FabricLoader.launch(game, true);
	}

	@Test
	void withTheDemoEveryClientTickRunsItsStory() {
		Minecraft client = Minecraft.getInstance();
		client.player = new LocalPlayer(new MinecraftServer().overworld());
		// The story's first step waits for the HUD, which the stand-in does not have.
		assertThrows(UnsupportedOperationException.class, client::tick);
	}
}
