package dev.brilemex.camp.mixin;

import dev.brilemex.camp.PitchCamp;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every living entity that stops sleeping to PitchCamp, before vanilla's own handling runs.
 */
@Mixin(LivingEntity.class)
abstract class StopSleepingMixin {
  /**
   * At HEAD the entity still has its sleeping position, since vanilla clears it later in
   * stopSleeping. This also fires for non-player entities.
   */
  @Inject(method = "stopSleeping", at = @At("HEAD"))
  private void brilemexCamp$rollUp(CallbackInfo ci) {
    // The cast through Object is needed because the mixin class is not a LivingEntity at compile
    // time.
    PitchCamp.onStopSleeping((LivingEntity) (Object) this);
  }
}
