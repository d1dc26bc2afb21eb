// Stand-in for NeoForge's RegisterEvent: one registry's turn to take entries.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {

	private final ResourceKey<? extends Registry<?>> key;
	private final Registry<?> registry;

	public RegisterEvent(ResourceKey<? extends Registry<?>> key, Registry<?> registry) {
		this.key = key;
		this.registry = registry;
	}

	/**
	 * NeoForge also has a form taking one id and a value supplier.
	 */
	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
		if (key.equals(this.key)) consumer.accept((id, value) -> Registry.register((Registry<T>) registry, id, value));
	}

	public interface RegisterHelper<T> { void register(Identifier id, T value); }
}
