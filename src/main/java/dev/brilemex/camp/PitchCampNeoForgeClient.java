package dev.brilemex.camp;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = PitchCamp.MOD_ID, dist = Dist.CLIENT)
public final class PitchCampNeoForgeClient {

	public PitchCampNeoForgeClient() {
		if (!DemoRecorder.enabled()) return;
		DemoRecorder.install();
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> DemoRecorder.tick(Minecraft.getInstance()));
	}
}
