/*
 * Holds the checks shared by both loader starts. JUnit creates the static temp folder before a
 * subclass's @BeforeAll, which launches into it.
 */
package dev.brilemex.camp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.brilemex.camp.core.CampConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTabs;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What a start through either loader gives; each subclass starts the mod in its own JVM and game folder. */
abstract class LoaderStartTest {

	@TempDir
	static Path game;

	@Test
	void registersTheBedsFillsTheFunctionalBlocksTabAndWritesTheSettings() throws IOException {
		List<Identifier> blocks = ids(BuiltInRegistries.BLOCK);
		// Thirty-two blocks in the mod's namespace, and the items must have the same ids in the
		// same registry order.
		assertEquals(32, blocks.size());
		assertEquals(blocks, ids(BuiltInRegistries.ITEM));
		assertEquals(PitchCamp.ITEMS, CreativeModeTabs.buildContents(CreativeModeTabs.FUNCTIONAL_BLOCKS));
		assertEquals(32, PitchCamp.ITEMS.size());
		// The launch must have written the settings file with exactly the default text.
		assertEquals(CampConfig.DEFAULT_TEXT, Files.readString(game.resolve("config/pitch-camp.properties")));
	}

	/**
	 * This keeps registry iteration order, so the equality check above compares order as well as
	 * membership.
	 */
	private static <T> List<Identifier> ids(Registry<T> registry) {
		List<Identifier> ids = new ArrayList<>();
		for (T value : registry) {
			Identifier id = registry.getKey(value);
			if (id.getNamespace().equals(PitchCamp.MOD_ID)) ids.add(id);
		}
		return ids;
	}
}
