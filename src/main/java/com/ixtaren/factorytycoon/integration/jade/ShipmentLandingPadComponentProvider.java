/*
 * Shows who owns a shipment landing pad and, while a shipment is pending, which item is arriving
 * and how much has arrived. appendServerData writes a hasPending flag and, only when the pad has a
 * pending item id, that id as a string plus the remaining and total counts. appendTooltip turns
 * the id back into an item to show its name and prints delivered over total, or Idle when nothing
 * is pending.
 */
package com.ixtaren.factorytycoon.integration.jade;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum ShipmentLandingPadComponentProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        if (data.m_128441_("tycoon")) {
            String tycoon = data.m_128461_("tycoon");
            if (!tycoon.isEmpty()) {
                tooltip.add(Component.m_237113_("Owner: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(tycoon).m_130940_(ChatFormatting.GOLD)));
            }
        }

        // Idle shows both when the flag is false and when it is missing, as with a tag left empty
        // for a different entity.
        if (data.m_128441_("hasPending") && data.m_128471_("hasPending")) {
            if (data.m_128441_("pendingItem")) {
                String itemId = data.m_128461_("pendingItem");
                // The id string is parsed back into a ResourceLocation and looked up in the Forge
                // item registry; if the lookup yields null, the Receiving line is left out while
                // the Progress line can still show.
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
                if (item != null) {
                    tooltip.add(Component.m_237113_("Receiving: ")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(new ItemStack(item).m_41786_().m_6881_().m_130940_(ChatFormatting.YELLOW)));
                }
            }

            if (data.m_128441_("pendingRemaining") && data.m_128441_("pendingTotal")) {
                int remaining = data.m_128451_("pendingRemaining");
                int total = data.m_128451_("pendingTotal");
                // Delivered is derived from the two counts: total 64 and remaining 16 give 48/64.
                int delivered = total - remaining;
                tooltip.add(Component.m_237113_("Progress: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(delivered + "/" + total)
                        .m_130940_(ChatFormatting.AQUA)));
            }
        } else {
            tooltip.add(Component.m_237113_("Status: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("Idle").m_130940_(ChatFormatting.GREEN)));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        if (accessor.getBlockEntity() instanceof ShipmentLandingPadBlockEntity pad) {
            String tycoon = pad.getTycoonName();
            if (tycoon != null && !tycoon.isEmpty()) {
                data.m_128359_("tycoon", tycoon);
            }

            ResourceLocation pendingId = pad.getPendingItemId();
            // A null pending id is the only sign of no shipment; the counts are then not written,
            // so the Progress line cannot appear.
            if (pendingId != null) {
                data.m_128379_("hasPending", true);
                data.m_128359_("pendingItem", pendingId.toString());
                data.m_128405_("pendingRemaining", pad.getPendingRemaining());
                data.m_128405_("pendingTotal", pad.getPendingTotal());
            } else {
                data.m_128379_("hasPending", false);
            }
        }
    }

    @Override
    public ResourceLocation getUid() {
        return FactoryTycoonJadePlugin.SHIPMENT_LANDING_PAD;
    }
}
