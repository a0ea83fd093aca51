/*
 * Defines the market output hatch block: it keeps a horizontal FACING through placement, rotation
 * and mirroring, opens its block entity's menu when used, leaves its look to a block-entity
 * renderer, and hands its block entity a ticker that calls MarketOutputHatchBlockEntity.tick. Each
 * placed block gets its own MarketOutputHatchBlockEntity.
 */
package com.ixtaren.factorytycoon.common.block;

import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Receives, in its 9 slots, what the nearest market interface auto-buys for it.
 */
public class MarketOutputHatchBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * This default relies on FACING being registered in m_7926_; NORTH holds until placement sets
     * another value.
     */
    public MarketOutputHatchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    /**
     * ENTITYBLOCK_ANIMATED skips the baked model, so only the block-entity renderer draws this
     * block.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * FACING at placement is the placer's horizontal direction put through m_122424_.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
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
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Opens the menu only when level.f_46443_ is false, the player is a ServerPlayer and a
        // MarketOutputHatchBlockEntity sits at pos, sending pos as extra data; the result returned
        // depends on the flag alone.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof MarketOutputHatchBlockEntity hatch) {
            NetworkHooks.openScreen(serverPlayer, hatch, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MarketOutputHatchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the registered MARKET_OUTPUT_HATCH type gets a ticker, and that check is what lets
        // the lambda cast be; every other type gets null. The level is not checked, so the same
        // ticker goes to whichever side asks.
        return type == ModBlockEntities.MARKET_OUTPUT_HATCH.get()
                ? (lvl, p, st, be) -> MarketOutputHatchBlockEntity.tick(lvl, p, st, (MarketOutputHatchBlockEntity) be)
                : null;
    }
}
