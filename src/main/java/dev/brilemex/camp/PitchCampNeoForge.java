package dev.brilemex.camp;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod(PitchCamp.MOD_ID)
public final class PitchCampNeoForge {

	public PitchCampNeoForge(IEventBus modBus) {
		PitchCamp.init(FMLPaths.CONFIGDIR.get());

		modBus.addListener((RegisterEvent e) -> {
			e.register(Registries.BLOCK,  h -> PitchCamp.registerBlocks(h::register));
			e.register(Registries.ITEM,   h -> PitchCamp.registerItems(h::register));
		});

		modBus.addListener((BuildCreativeModeTabContentsEvent e) -> {
			if (e.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
				for (Item i : PitchCamp.ITEMS) e.accept(i);
			}
		});

		IEventBus game = NeoForge.EVENT_BUS;
		game.addListener((LevelTickEvent.Pre e) -> {
			if (e.getLevel() instanceof ServerLevel level) PitchCamp.worldTickStart(level);
		});
		game.addListener((ServerTickEvent.Post e) -> PitchCamp.serverTickEnd(e.getServer()));
	}
}
