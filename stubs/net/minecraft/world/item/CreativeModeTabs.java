// Stand-in for Minecraft's CreativeModeTabs: a tab's contents, built on request through both loaders' events.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeModeTabs {

	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = new ResourceKey<>(
			Identifier.withDefaultNamespace("creative_mode_tab"), Identifier.withDefaultNamespace("functional_blocks"));

	private CreativeModeTabs() {}

	public static List<Item> buildContents(ResourceKey<CreativeModeTab> tab) {
		// Starts empty: the game's tabs hold vanilla items before mods add theirs.
		List<Item> out = new ArrayList<>();
		CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(out::add);
		ModLoader.postEvent(new BuildCreativeModeTabContentsEvent(tab, out::add));
		return out;
	}
}
