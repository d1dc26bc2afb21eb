/*
 * Checks the mod's data files against what is registered after a Fabric launch without a client.
 * For each bed it opens its recipe, loot table and language name from the test class path. It then
 * scans the main sources for translatable keys and requires each to have English text.
 */
package dev.brilemex.camp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModDataTest {

	@Test
	void everyBedHasItsRecipeLootTableAndNameAndEveryMessageItsText(@TempDir Path game) throws Exception {
		FabricLoader.launch(game, false);
		JsonObject lang = json("assets/brilemex_camp/lang/en_us.json");
		List<Identifier> beds = new ArrayList<>();
		// bed.id is each bed's registry id. Its path names the recipe and loot table files.
		for (Block b : BuiltInRegistries.BLOCK) if (b instanceof CampBedBlock bed) beds.add(bed.id);
		assertEquals(32, beds.size());
		for (Identifier id : beds) {
			String path = id.getPath();
			JsonObject recipe = json("data/brilemex_camp/recipe/" + path + ".json");
			assertEquals(id.toString(), recipe.getAsJsonObject("result").get("id").getAsString());
			JsonObject entry = json("data/brilemex_camp/loot_table/blocks/" + path + ".json").getAsJsonArray("pools")
					.get(0).getAsJsonObject().getAsJsonArray("entries").get(0).getAsJsonObject();
			assertEquals(id.toString(), entry.get("name").getAsString());
			// The first condition of the first loot entry must match the head half, so one item
			// drops per bed, not one per half.
			assertEquals("head", entry.getAsJsonArray("conditions").get(0).getAsJsonObject()
					.getAsJsonObject("properties").get("part").getAsString());
			assertTrue(lang.has("block.brilemex_camp." + path), path);
		}
		List<String> sent = new ArrayList<>();
		// This captures only string literals passed directly as the first argument of translatable
		// that start with brilemex_camp.; keys built at run time are not seen.
		Matcher m = Pattern.compile("translatable\\(\"(brilemex_camp\\.[^\"]+)\"").matcher("");
		// The path is relative, so the test must run with the project root as the working folder.
		try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
			for (Path f : files.filter(Files::isRegularFile).toList()) {
				m.reset(Files.readString(f));
				while (m.find()) sent.add(m.group(1));
			}
		}
		// This stops the loop below from passing with nothing to check if the scan finds no keys.
		assertFalse(sent.isEmpty());
		for (String key : sent) assertTrue(lang.has(key), key);
	}

	private static JsonObject json(String resource) throws IOException {
		// A missing resource gives null here, and the InputStreamReader then throws a
		// NullPointerException, which fails the test.
		var in = ModDataTest.class.getClassLoader().getResourceAsStream(resource);
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new JsonParser().parse(r).getAsJsonObject();
		}
	}
}
