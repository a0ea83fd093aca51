/*
 * Shows whether a market input hatch is linked and how many items it holds. appendServerData runs
 * with the block entity at hand and writes a linked flag and an item total into the tag, and
 * appendTooltip reads that tag back to build the two lines.
 */
package com.ixtaren.factorytycoon.integration.jade;

import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum MarketInputHatchComponentProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // A missing linked key, as when the entity was not an input hatch and nothing was written,
        // reads as Not Linked rather than dropping the status line.
        if (data.m_128441_("linked") && data.m_128471_("linked")) {
            tooltip.add(Component.m_237113_("Status: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("Linked").m_130940_(ChatFormatting.GREEN)));
        } else {
            tooltip.add(Component.m_237113_("Status: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("Not Linked").m_130940_(ChatFormatting.RED)));
        }

        // The Items line appears only when the server wrote a total, which it does even for an
        // empty hatch, so an empty hatch shows 0.
        if (data.m_128441_("storedItems")) {
            int stored = data.m_128451_("storedItems");
            tooltip.add(Component.m_237113_("Items: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(String.valueOf(stored))
                    .m_130940_(ChatFormatting.WHITE)));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof MarketInputHatchBlockEntity hatch) {
            data.m_128379_("linked", hatch.hasLinkedInterface());

            // Sums stack sizes across slots 0 to SLOT_COUNT - 1 rather than counting filled slots:
            // stacks of 64 and 10 give 74, and empty stacks add nothing.
            int storedItems = 0;
            for (int i = 0; i < MarketInputHatchBlockEntity.SLOT_COUNT; i++) {
                ItemStack stack = hatch.getItems().getStackInSlot(i);
                if (!stack.m_41619_()) {
                    storedItems += stack.m_41613_();
                }
            }
            data.m_128405_("storedItems", storedItems);
        }
    }

    @Override
    public ResourceLocation getUid() {
        return FactoryTycoonJadePlugin.MARKET_INPUT_HATCH;
    }
}
