/*
 * Swaps one call inside Player.tick: the BedRule.canSleep(level) test that wakes sleepers by day
 * is answered by PitchCamp.sleepRuleOverride first.
 */
package dev.brilemex.camp.mixin;

import dev.brilemex.camp.PitchCamp;

import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Sends the player tick's wake-by-day check through {@link PitchCamp#sleepRuleOverride}, so a hammock napper stays
 * asleep.
 */
@Mixin(Player.class)
abstract class SleepRuleMixin {
  @Redirect(method = "tick", at = @At(value = "INVOKE",
      target = "Lnet/minecraft/world/attribute/BedRule;canSleep(Lnet/minecraft/world/level/Level;)Z"))
  private boolean brilemexCamp$hammockNap(BedRule rule, Level level) {
    Boolean override = PitchCamp.sleepRuleOverride((Player) (Object) this, rule, level);
    // A null override means the mod has no opinion, so the game's own rule decides as it would
    // without this redirect.
    return override != null ? override : rule.canSleep(level);
  }
}
