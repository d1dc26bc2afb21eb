// Stand-in for Minecraft's Entity: an id, a level, a position and a yaw, tags.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

	private static int nextId;

	private final int id = ++nextId;
	private final Set<String> tags = new HashSet<>();
	protected final Level level;
	private double x, y, z;
	private float yRot;
	private boolean removed;

	public Entity(Level level) { this.level = level; }

	public Level level() { return level; }
	public int getId() { return id; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public Vec3 position() { return new Vec3(x, y, z); }
	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public boolean isRemoved() { return removed; }
	public void discard() { removed = true; }
	public Set<String> entityTags() { return tags; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setYRot(float yRot) { this.yRot = yRot; }

	public void tick() {}

	/** Drops the stack where this entity stands. */
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		// Drops even an empty stack and sets no pickup delay; the game returns null for an empty
		// one.
		ItemEntity item = new ItemEntity(level, stack);
		item.setPos(x, y, z);
		level.addFreshEntity(item);
		return item;
	}

	/**
	 * The game returns the entity's type; this stub throws.
	 */
	public EntityType<?> getType() { throw Minecraft.needsGame("entity types"); }
	public Entity getVehicle() { throw Minecraft.needsGame("riding"); }
	public void stopRiding() { throw Minecraft.needsGame("riding"); }
	public void setShiftKeyDown(boolean down) { throw Minecraft.needsGame("sneaking"); }
}
