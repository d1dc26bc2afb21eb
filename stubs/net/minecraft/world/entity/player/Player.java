// Stand-in for Minecraft's Player: game mode, inventory, overlay messages, the sleep counter and the wake check.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Player extends LivingEntity {

	private static final Logger LOG = LoggerFactory.getLogger("minecraft");

	private int sleepCounter;
	private GameType gameMode = GameType.SURVIVAL;
	private final Inventory inventory = new Inventory();
	/** The overlay messages sent, oldest first. */
	public final List<Component> overlayMessages = new ArrayList<>();

	public Player(Level level) { super(level); }

	public Inventory getInventory() { return inventory; }
	/**
	 * Always slot 0 here; the game uses the selected hotbar slot.
	 */
	public ItemStack getMainHandItem() { return inventory.getItem(0); }
	public void setGameMode(GameType mode) { gameMode = mode; }
	public boolean isCreative() { return gameMode == GameType.CREATIVE; }
	public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	public boolean isSleepingLongEnough() { return isSleeping() && sleepCounter >= 100; }

	public void sendOverlayMessage(Component message) {
		overlayMessages.add(message);
		LOG.info("[player {}] overlay: {}", getId(), message);
	}

	public void startSleepInBed(BlockPos pos) {
		startSleeping(pos);
		sleepCounter = 0;
	}

	public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelSleepingPlayers) {
		stopSleeping();
		sleepCounter = wakeImmediately ? 0 : 100;
		if (updateLevelSleepingPlayers && level instanceof ServerLevel l) l.updateSleepingPlayerList();
	}

	/** Counts the sleep to 100, and wakes a sleeper whose bed rule says no. */
	@Override
	public void tick() {
		// Returns at once when awake, so a counter left at 100 by waking stays there; the game
		// counts on to 110 after waking, then resets to 0.
		if (!isSleeping()) return;
		sleepCounter = Math.min(100, sleepCounter + 1);
		if (!level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, getSleepingPos().get()).canSleep(level)) {
			stopSleepInBed(false, true);
		}
	}

	public void interactOn(Entity entity, InteractionHand hand, Vec3 at) { throw Minecraft.needsGame("entity interaction"); }
}
