// Stand-in for FML's FMLPaths: folders under the game folder that ModLoader.launch was given.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	CONFIGDIR;

	public static Path gameDir;

	public Path get() { return gameDir.resolve("config"); }
}
