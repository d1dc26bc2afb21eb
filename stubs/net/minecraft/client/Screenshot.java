// Stand-in for Minecraft's Screenshot, which needs the real game's renderer.
package net.minecraft.client;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class Screenshot {

	private Screenshot() {}

	/**
	 * Always throws here; the game's grab saves a screenshot file.
	 */
	public static void grab(File dir, String name, Object target, int scale, Consumer<Component> done) {
		throw Minecraft.needsGame("screenshots");
	}
}
