// Stand-in for Minecraft's BedPart: a bed's two halves.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
