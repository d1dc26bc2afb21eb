/*
 * Connects the shared camp code to the Fabric loader at startup. It initializes from the loader's
 * config directory, puts blocks and items into the game registries, lists each entry of
 * PitchCamp.ITEMS in the functional blocks creative tab, and hooks tick events.
 */
package dev.brilemex.camp;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;

public final class PitchCampFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        PitchCamp.init(FabricLoader.getInstance().getConfigDir());
        PitchCamp.registerBlocks((id, b) -> Registry.register(BuiltInRegistries.BLOCK, id, b));
        PitchCamp.registerItems((id, i) -> Registry.register(BuiltInRegistries.ITEM, id, i));

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .register(out -> {
                    for (Item i : PitchCamp.ITEMS) out.accept(i);
                });

        // Start-level tick runs once per loaded level each tick, while end-server tick runs once
        // per whole server tick.
        ServerTickEvents.START_LEVEL_TICK.register(PitchCamp::worldTickStart);
        ServerTickEvents.END_SERVER_TICK.register(PitchCamp::serverTickEnd);
    }
}
