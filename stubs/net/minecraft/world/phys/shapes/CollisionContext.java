// Stand-in for Minecraft's CollisionContext; shapes here do not depend on it.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
