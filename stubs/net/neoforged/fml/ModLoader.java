// Stand-in for FML: its launch finds each mod's @Mod classes by their bytes, constructs them with the mod's event
// bus, and posts the registry events; later mod-bus events are posted to every mod.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModLoader {

	private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
	private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
	private static final List<IEventBus> buses = new ArrayList<>();

	private ModLoader() {}

	/** Starts each mod whose META-INF/neoforge.mods.toml is in a class-path folder. */
	public static void launch(Path gameDir, boolean client) throws Exception {
		FMLPaths.gameDir = gameDir;
		for (var url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
			Path toml = Path.of(url.toURI());
			Matcher m = MOD_ID.matcher(Files.readString(toml));
			if (!m.find()) continue;
			IEventBus bus = BusBuilder.builder().build();
			buses.add(bus);
			try (Stream<Path> files = Files.walk(toml.getParent().getParent())) {
				for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
					ClassNode node = new ClassNode();
					new ClassReader(Files.readAllBytes(f)).accept(node, ClassReader.SKIP_CODE);
					if (isMod(node, m.group(1), client ? "CLIENT" : "DEDICATED_SERVER")) {
						var constructor = Class.forName(Type.getObjectType(node.name).getClassName()).getConstructors()[0];
						// Only an empty constructor or one taking the bus is handled; FML can also
						// pass the mod container and the side.
						constructor.newInstance(constructor.getParameterCount() == 1 ? new Object[] {bus} : new Object[0]);
					}
				}
			}
			// Only blocks and items get a RegisterEvent here, where NeoForge posts one for each
			// registry.
			bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
			bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
		}
	}

	/** Whether the class is annotated @Mod(modId), for this side. */
	private static boolean isMod(ClassNode node, String modId, String side) {
		if (node.visibleAnnotations == null) return false;
		for (AnnotationNode a : node.visibleAnnotations) {
			if (!a.desc.equals(MOD) || !modId.equals(a.values.get(a.values.indexOf("value") + 1))) continue;
			int dist = a.values.indexOf("dist");
			if (dist < 0) return true;
			for (Object d : (List<?>) a.values.get(dist + 1)) if (((String[]) d)[1].equals(side)) return true;
		}
		return false;
	}

	public static void postEvent(Event event) {
		for (IEventBus bus : buses) bus.post(event);
	}
}
