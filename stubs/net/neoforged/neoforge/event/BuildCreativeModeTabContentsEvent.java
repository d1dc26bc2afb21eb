// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {

	private final ResourceKey<CreativeModeTab> tab;
	private final Consumer<Item> output;

	public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab, Consumer<Item> output) {
		this.tab = tab;
		this.output = output;
	}

	public ResourceKey<CreativeModeTab> getTabKey() { return tab; }
	/**
	 * Takes only an Item, with no tab visibility, unlike NeoForge's event.
	 */
	public void accept(Item item) { output.accept(item); }
}
