/*
 * Gives code outside Player a setter for its sleepCounter field, which Mixin adds to the Player
 * class.
 */
package dev.brilemex.camp.mixin;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Write access to {@code Player.sleepCounter}.
 */
@Mixin(Player.class)
public interface PlayerSleepCounterAccess {
  /**
   * Mixin generates this setter's body, and callers cast a Player to this interface to use it.
   */
  @Accessor("sleepCounter")
  void brilemexCamp$setSleepCounter(int v);
}
