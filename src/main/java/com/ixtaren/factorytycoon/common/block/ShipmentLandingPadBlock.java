/*
 * A facing block backed by a ShipmentLandingPadBlockEntity, which only members of the pad's stored
 * tycoon can open. When a Player places it and f_46443_ is false, the placer's UUID and tycoon are
 * stored in the block entity; placement by anything else stores nothing. On use it reads the
 * tycoon from the pad rather than from the player and rejects an empty one. It then requires the
 * player's own tycoon to match, ignoring case, before it sends tycoon data and opens the menu.
 * Unlike the market block, a pad is never claimed on use, and this class supplies no ticker.
 */
package com.ixtaren.factorytycoon.common.block;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class ShipmentLandingPadBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public ShipmentLandingPadBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Facing is set once from the placement context, and rotation and mirroring below only
        // remap it.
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
        // Non-player placers, including null, skip the ownership step entirely.
        if (!level.f_46443_ && placer instanceof Player player) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof ShipmentLandingPadBlockEntity pad) {
                // A placer with no tycoon passes "" as the tycoon name.
                String tycoon = TycoonSavedData.get((ServerLevel) level)
                        .getPlayerTycoon(player.m_20148_())
                        .orElse("");
                pad.setOwner(player.m_20148_(), tycoon);
            }
        }
        super.m_6402_(level, pos, state, placer, stack);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof ShipmentLandingPadBlockEntity pad) {
                // The pad's stored tycoon decides access, not the user's; an empty name rejects
                // everyone because nothing here claims the pad on use.
                String tycoon = pad.getTycoonName();
                if (tycoon.isEmpty()) {
                    player.m_5661_(Component.m_237113_("Join a tycoon before using this."), true);
                    return InteractionResult.CONSUME;
                }
                // Case is ignored, so a player in "Ironworks" may use a pad stored as "ironworks";
                // a player with no tycoon maps to false.
                boolean member = TycoonSavedData.get((ServerLevel) level)
                        .getPlayerTycoon(player.m_20148_())
                        .map(name -> name.equalsIgnoreCase(tycoon))
                        .orElse(false);
                if (!member) {
                    player.m_5661_(Component.m_237113_("Not a member of this tycoon."), true);
                    return InteractionResult.CONSUME;
                }
                // Tycoon data is sent before the screen opens, in the same order as the market
                // block.
                if (player instanceof ServerPlayer serverPlayer && be instanceof MenuProvider menuProvider) {
                    ModNetwork.sendTycoonData(serverPlayer);
                    NetworkHooks.openScreen(serverPlayer, menuProvider, pos);
                }
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Creates the pad's block entity for every placed state; this class returns no ticker
        // alongside it.
        return new ShipmentLandingPadBlockEntity(pos, state);
    }
}
