package dev.brilemex.camp.client;

import dev.brilemex.camp.DemoRecorder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** Client entrypoint for the demo recorder. Only active when the recorder is enabled. */
public final class PitchCampClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // When disabled, neither install nor the tick hook runs, so the recorder stays inactive.
        if (!DemoRecorder.enabled()) return;
        DemoRecorder.install();
        ClientTickEvents.END_CLIENT_TICK.register(DemoRecorder::tick);
    }
}
