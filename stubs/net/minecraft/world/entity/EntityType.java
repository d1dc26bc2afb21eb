// Stand-in for Minecraft's EntityType; no entity type is registered here.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {}
