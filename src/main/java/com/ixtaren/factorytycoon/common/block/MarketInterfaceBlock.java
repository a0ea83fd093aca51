/*
 * A facing block backed by a MarketInterfaceBlockEntity, which opens its menu only for players in
 * a tycoon and only when output hatches are nearby. On placement, when f_46443_ is false, it
 * stores the placer's UUID and current tycoon in the block entity and gives it a random market
 * type from MarketTypeConfig. On use it checks, in order, that the player has a tycoon and that at
 * least one output hatch is linked. It then claims an unowned market for the user, sends tycoon
 * data and opens the menu. The block entity's static tick is wired in through the ticker.
 */
package com.ixtaren.factorytycoon.common.block;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class MarketInterfaceBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public MarketInterfaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing is taken from the placement context once, and after that only rotation and
        // mirroring below remap it.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the branch where f_46443_ is false touches saved data, since it casts level to
        // ServerLevel; the super call runs in every case.
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MarketInterfaceBlockEntity market) {
                if (placer instanceof Player player) {
                    // A placer without a tycoon passes "" to setOwner as the tycoon name.
                    String tycoon = TycoonSavedData.get((ServerLevel) level)
                            .getPlayerTycoon(player.m_20148_())
                            .orElse("");
                    market.setOwner(player.m_20148_(), tycoon);
                }
                
                // Assign Random Market Type
                MarketTypeConfig.MarketType type = MarketTypeConfig.getRandom(level.m_213780_());
                market.setMarketTypeName(type.name());
            }
        }
        super.m_6402_(level, pos, state, placer, stack);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MarketInterfaceBlockEntity market) {
                String playerTycoon = TycoonSavedData.get((ServerLevel) level)
                        .getPlayerTycoon(player.m_20148_())
                        .orElse("");
                // Each rejection returns CONSUME without opening the menu; the tycoon check comes
                // first, so a player with no tycoon never sees the hatch message.
                if (playerTycoon.isEmpty()) {
                    player.m_5661_(Component.m_237113_("Join a tycoon before using this."), true);
                    return InteractionResult.CONSUME;
                }
                if (market.getLinkedOutputHatches().isEmpty()) {
                    player.m_5661_(Component.m_237113_("No output hatches nearby. Place a Market Output Hatch within range."), true);
                    return InteractionResult.CONSUME;
                }
                // An empty tycoon name counts as unclaimed; the first player to pass both checks
                // above becomes the owner with their own tycoon.
                if (market.getTycoonName().isEmpty()) {
                    market.setOwner(player.m_20148_(), playerTycoon);
                }
                // Tycoon data goes out before the open-screen call, so it reaches the client ahead
                // of the menu; if the block entity is not a MenuProvider, nothing is sent or
                // opened.
                if (player instanceof ServerPlayer serverPlayer && be instanceof MenuProvider menuProvider) {
                    ModNetwork.sendTycoonData(serverPlayer);
                    NetworkHooks.openScreen(serverPlayer, menuProvider, pos);
                }
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Pick-block yields a plain stack of this block, carrying no block entity data.
        return new ItemStack(this);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MarketInterfaceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only for the MARKET_INTERFACE type, which is what makes the cast to
        // MarketInterfaceBlockEntity hold; other types get null.
        return type == ModBlockEntities.MARKET_INTERFACE.get()
                ? (lvl, pos, st, be) -> MarketInterfaceBlockEntity.tick(lvl, pos, st, (MarketInterfaceBlockEntity) be)
                : null;
    }
}
