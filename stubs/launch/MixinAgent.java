// Stand-in for the loaders' Mixin bootstrap (Fabric's Knot, NeoForge's ModLauncher): a -javaagent that weaves for real.
package launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Sets Mixin up, adds the configs the mods' metadata names, and passes game and mod classes through Mixin. */
public final class MixinAgent implements ClassFileTransformer {

	private static final Pattern TOML_MIXIN = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");

	private IMixinTransformer transformer;

	public static void premain(String args, Instrumentation inst) throws Exception {
		MixinBootstrap.init();
		for (String config : configs()) Mixins.addConfiguration(config);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		inst.addTransformer(new MixinAgent());
	}

	/** The configs named by fabric.mod.json ("mixins") and META-INF/neoforge.mods.toml ([[mixins]]). */
	private static Set<String> configs() throws IOException {
		Set<String> out = new LinkedHashSet<>();
		for (URL u : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			JsonElement mixins = new JsonParser().parse(read(u)).getAsJsonObject().get("mixins");
			if (mixins != null) for (JsonElement e : mixins.getAsJsonArray()) out.add(e.getAsString());
		}
		for (URL u : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
			Matcher m = TOML_MIXIN.matcher(read(u));
			while (m.find()) out.add(m.group(1));
		}
		return out;
	}

	private static String read(URL u) throws IOException {
		try (InputStream in = u.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		// Only classes under net/minecraft/ and dev/brilemex/ go through Mixin here. Fabric's Knot
		// offers nearly every class it loads to Mixin.
		if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("dev/brilemex/"))) return null;
		try {
			if (transformer == null) transformer = MixinService.transformerFactory.createTransformer();
			return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
		} catch (Throwable t) {
			System.err.println("[mixin-agent] transforming " + name + " failed:");
			t.printStackTrace();
			return null;
		}
	}
}
