/*
 * Starts the mod through the NeoForge launch as a client without the demo property. A client tick
 * must then run without throwing.
 */
package dev.brilemex.camp;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest extends LoaderStartTest {

	@BeforeAll
	static void start() throws Exception {
		new Minecraft(game.toFile());
		ModLoader.launch(game, true);
	}

	@Test
	void withoutTheDemoTheClientTickLeavesTheClientAlone() {
		Minecraft client = Minecraft.getInstance();
		client.player = new LocalPlayer(new MinecraftServer().overworld());
		assertDoesNotThrow(client::tick);
	}
}
