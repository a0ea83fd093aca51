/*
 * Reports a market output hatch's link status, its hatch number, how many config entries name an
 * item, and how many items it holds. appendServerData computes each value from the block entity
 * into the tag and appendTooltip reads them back. The hatch number is sent and shown only for a
 * linked hatch whose number is positive, and the configured count is shown only when above zero.
 */
package com.ixtaren.factorytycoon.integration.jade;

import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;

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

public enum MarketOutputHatchComponentProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // Show link status
        if (data.m_128441_("linked") && data.m_128471_("linked")) {
            tooltip.add(Component.m_237113_("Status: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("Linked").m_130940_(ChatFormatting.GREEN)));

            // Read only inside the linked branch; the server also writes it only when linked and
            // positive, so the num > 0 check repeats that rule on the client side.
            if (data.m_128441_("hatchNum")) {
                int num = data.m_128451_("hatchNum");
                if (num > 0) {
                    tooltip.add(Component.m_237113_("Hatch #")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_(String.valueOf(num)).m_130940_(ChatFormatting.YELLOW)));
                }
            }
        } else {
            tooltip.add(Component.m_237113_("Status: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("Not Linked").m_130940_(ChatFormatting.RED)));
        }

        // Show configured items count
        if (data.m_128441_("configCount")) {
            int configCount = data.m_128451_("configCount");
            // Zero configured entries hides this line, unlike the Items line below, which still
            // shows 0.
            if (configCount > 0) {
                tooltip.add(Component.m_237113_("Configured: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(configCount + " items").m_130940_(ChatFormatting.AQUA)));
            }
        }

        // Show stored items count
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
        if (accessor.getBlockEntity() instanceof MarketOutputHatchBlockEntity hatch) {
            // Read once and reused, so the flag written and the gate on the hatch number always
            // agree.
            boolean linked = hatch.hasLinkedInterface();
            data.m_128379_("linked", linked);

            // Numbers of 0 or below are not written, so the tooltip shows no Hatch # line for
            // them.
            if (linked) {
                int hatchNum = hatch.getHatchNumber();
                if (hatchNum > 0) {
                    data.m_128405_("hatchNum", hatchNum);
                }
            }

            // Count configured items
            int configCount = 0;
            // Counts entries, not quantities: null entries and entries without an item id are
            // skipped, so three entries where one has a null itemId give 2.
            for (MarketOutputHatchBlockEntity.ConfigEntry entry : hatch.getConfigEntries()) {
                if (entry != null && entry.itemId() != null) {
                    configCount++;
                }
            }
            data.m_128405_("configCount", configCount);

            // Count stored items
            int storedItems = 0;
            // Total item count over SLOT_COUNT slots, skipping empty stacks; stacks of 32 and 1
            // give 33.
            for (int i = 0; i < MarketOutputHatchBlockEntity.SLOT_COUNT; i++) {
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
        return FactoryTycoonJadePlugin.MARKET_OUTPUT_HATCH;
    }
}
