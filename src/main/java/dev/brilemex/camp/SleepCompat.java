package dev.brilemex.camp;

import dev.brilemex.camp.mixin.PlayerSleepCounterAccess;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Puts a player to sleep in a camp bed after the distance and nearby-monster checks. */
final class SleepCompat {

	private SleepCompat() {}

	static void start(ServerPlayer player, CampBedBlock bed, BlockState head, BlockPos pos, boolean hammock) {
		Direction facing = head.getValue(BedBlock.FACING);
		if (!reachable(player, pos) && !reachable(player, pos.relative(facing.getOpposite()))) {
			player.sendOverlayMessage(Component.translatable("block.minecraft.bed.too_far_away"));
			return;
		}
		ServerLevel level = player.level();
		// Monsters near the bed prevent rest, except in creative.
		if (!player.isCreative()) {
			Vec3 c = Vec3.atBottomCenterOf(pos);
			AABB box = new AABB(c.x() - 8, c.y() - 5, c.z() - 8, c.x() + 8, c.y() + 5, c.z() + 8);
			List<Monster> near = level.getEntitiesOfClass(Monster.class, box,
					m -> m.isPreventingPlayerRest(level, player));
			if (!near.isEmpty()) {
				player.sendOverlayMessage(Component.translatable("block.minecraft.bed.not_safe"));
				return;
			}
		}
		player.startSleeping(pos);
		((PlayerSleepCounterAccess) player).brilemexCamp$setSleepCounter(0); // restart the sleep timer
		level.updateSleepingPlayerList();
	}

	private static boolean reachable(ServerPlayer p, BlockPos b) {
		Vec3 c = Vec3.atBottomCenterOf(b);
		return Math.abs(p.getX() - c.x()) <= 3 && Math.abs(p.getY() - c.y()) <= 2 && Math.abs(p.getZ() - c.z()) <= 3;
	}
}
