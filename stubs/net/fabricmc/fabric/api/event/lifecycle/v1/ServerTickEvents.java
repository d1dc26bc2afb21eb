// Stand-in for Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * There are two events here. Fabric API's class also has start-of-server-tick and
 * end-of-level-tick events.
 */
public final class ServerTickEvents {

	public static final Event<StartLevelTick> START_LEVEL_TICK = new Event<>(ls -> level -> ls.forEach(l -> l.onStartTick(level)));
	public static final Event<EndTick> END_SERVER_TICK = new Event<>(ls -> server -> ls.forEach(l -> l.onEndTick(server)));

	private ServerTickEvents() {}

	public interface StartLevelTick { void onStartTick(ServerLevel level); }

	public interface EndTick { void onEndTick(MinecraftServer server); }
}
