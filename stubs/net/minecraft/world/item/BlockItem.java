// Stand-in for Minecraft's BlockItem; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The item form of a block; placing it sets the block the way the game does. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }

    /**
     * place: the block's state for placement, the block (and its block entity) set in the level,
     * then the block's setPlacedBy with the placer and the block update sent to clients; one item
     * is used up unless creative.
     */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60795_()) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.m_5573_(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        level.m_7731_(pos, state, 11);
        ItemStack stack = context.m_43722_();
        block.m_6402_(level, pos, state, context.m_43723_(), stack);
        level.m_7260_(pos, state, state, 3);
        stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
