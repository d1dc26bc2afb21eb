package dev.brilemex.camp;

import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A sleeping bag or a hammock. It reuses the bed's two-block logic ({@link #FACING},
 * {@link #PART}, {@link #OCCUPIED}) with its own shapes, sleep height and sleep checks.
 */
public class CampBedBlock extends BedBlock {

	public enum Kind {
		SLEEPING_BAG(3 / 16d),
		HAMMOCK(.5);

		public final double sleepHeight;
		Kind(double sleepHeight) { this.sleepHeight = sleepHeight; }
	}

	/** A low flat column, 3/16 high. */
	private static final Map<Direction, VoxelShape> BAG_SHAPES =
			Shapes.rotateHorizontal(Block.column(14, 0, 3));

	/** A post at the head end and a raised sheet. */
	private static final Map<Direction, VoxelShape> HAMMOCK_SHAPES = Shapes.rotateHorizontal(Shapes.or(
			Block.box(7, 0, 0, 9, 14, 2),
			Block.box(2, 6, 2, 14, 9, 16)
	));

	public final Kind kind;
	/** Registry id of this block, also used for its item. */
	public final Identifier id;

	public CampBedBlock(Kind kind, DyeColor color, Identifier id, BlockBehaviour.Properties props) {
		super(color, props);
		this.kind = kind;
		this.id = id;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
		var shapes = kind == Kind.HAMMOCK ? HAMMOCK_SHAPES : BAG_SHAPES;
		return shapes.get(getConnectedDirection(state).getOpposite());
	}

	@Override
	public OptionalDouble getSleepHeight(BlockState state, Level level, BlockPos pos) {
		return state.is(this) ? OptionalDouble.of(kind.sleepHeight) : OptionalDouble.empty();
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (level.isClientSide()) return InteractionResult.SUCCESS_SERVER;

		// Work on the head.
		if (state.getValue(PART) != BedPart.HEAD) {
			pos = pos.relative(state.getValue(FACING));
			state = level.getBlockState(pos);
			if (!state.is(this)) return InteractionResult.CONSUME;
		}
		if (!(player instanceof ServerPlayer sp)) return InteractionResult.CONSUME;

		if (state.getValue(OCCUPIED)) {
			player.sendOverlayMessage(Component.translatable("block.minecraft.bed.occupied"));
			return InteractionResult.SUCCESS_SERVER;
		}
		BedRule here = level.environmentAttributes().getValue(EnvironmentAttributes.BED_RULE, pos);
		if (here.canSleep() == BedRule.Rule.NEVER) {
			player.sendOverlayMessage(Component.translatable("brilemex_camp.cant_rest_here"));
			return InteractionResult.SUCCESS_SERVER;
		}
		// A hammock is for daytime naps only; a bag follows the place's bed rule.
		if (kind == Kind.HAMMOCK) {
			if (!PitchCamp.config.hammockNap) {
				player.sendOverlayMessage(Component.translatable("brilemex_camp.hammock.nap_off"));
				return InteractionResult.SUCCESS_SERVER;
			}
			if (level.isDarkOutside()) {
				player.sendOverlayMessage(Component.translatable("brilemex_camp.hammock.too_dark"));
				return InteractionResult.SUCCESS_SERVER;
			}
		} else if (!here.canSleep(level)) {
			player.sendOverlayMessage(Component.translatable("block.minecraft.bed.no_sleep"));
			return InteractionResult.SUCCESS_SERVER;
		}
		SleepCompat.start(sp, this, state, pos, kind == Kind.HAMMOCK);
		return InteractionResult.SUCCESS_SERVER;
	}
}
