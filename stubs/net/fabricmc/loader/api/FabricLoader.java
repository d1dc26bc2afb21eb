// Stand-in for Fabric Loader: its launch reads each fabric.mod.json on the class path and runs its entrypoints.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {

	private static FabricLoader instance;

	private final Path gameDir;

	private FabricLoader(Path gameDir) { this.gameDir = gameDir; }

	public static FabricLoader getInstance() { return instance; }

	public Path getConfigDir() { return gameDir.resolve("config"); }

	/** Runs every "main" entrypoint, then on a client every "client" one. */
	public static void launch(Path gameDir, boolean client) throws Exception {
		instance = new FabricLoader(gameDir);
		List<JsonObject> entrypoints = new ArrayList<>();
		for (URL u : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (Reader r = new InputStreamReader(u.openStream(), StandardCharsets.UTF_8)) {
				entrypoints.add(new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("entrypoints"));
			}
		}
		for (String kind : client ? List.of("main", "client") : List.of("main")) {
			for (JsonObject mod : entrypoints) {
				JsonArray classes = mod.getAsJsonArray(kind);
				if (classes == null) continue;
				for (JsonElement c : classes) {
					// Each entry must be a class name with a no-argument constructor; Fabric
					// Loader also accepts object entries with an adapter, and method or field
					// references.
					Object entrypoint = Class.forName(c.getAsString()).getConstructor().newInstance();
					if (entrypoint instanceof ModInitializer m) m.onInitialize();
					else ((ClientModInitializer) entrypoint).onInitializeClient();
				}
			}
		}
	}
}
