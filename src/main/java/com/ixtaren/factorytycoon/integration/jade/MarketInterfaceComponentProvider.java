/*
 * Fills the tooltip of a market interface with its owner, market type, logged-in name and storage
 * use. appendServerData copies those values from the block entity into the tag, leaving out unset
 * names, and appendTooltip turns each key it finds into one gray-labelled line, so the keys
 * present decide which lines show.
 */
package com.ixtaren.factorytycoon.integration.jade;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum MarketInterfaceComponentProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        CompoundTag data = accessor.getServerData();

        // The owner and login names are only written when non-null and non-empty, so a missing key
        // means the value is unset and its line is left out.
        if (data.m_128441_("tycoon")) {
            String tycoon = data.m_128461_("tycoon");
            if (!tycoon.isEmpty()) {
                tooltip.add(Component.m_237113_("Owner: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(tycoon).m_130940_(ChatFormatting.GOLD)));
            }
        }

        // The else branch runs only on the empty string the server writes in place of a null type;
        // when the key is absent altogether no Type line is shown.
        if (data.m_128441_("marketType")) {
            String marketType = data.m_128461_("marketType");
            if (!marketType.isEmpty()) {
                tooltip.add(Component.m_237113_("Type: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(marketType).m_130940_(ChatFormatting.GREEN)));
            } else {
                tooltip.add(Component.m_237113_("Type: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_("Not Configured").m_130940_(ChatFormatting.RED)));
            }
        }

        // Nobody logged in means no key, so the line is skipped rather than shown blank.
        if (data.m_128441_("loggedIn")) {
            String loggedIn = data.m_128461_("loggedIn");
            if (!loggedIn.isEmpty()) {
                tooltip.add(Component.m_237113_("Logged In: ")
                    .m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(loggedIn).m_130940_(ChatFormatting.AQUA)));
            }
        }

        // Both counts are needed for the line; used 3 and total 9 read as Storage: 3/9 types.
        if (data.m_128441_("usedSlots") && data.m_128441_("totalSlots")) {
            int used = data.m_128451_("usedSlots");
            int total = data.m_128451_("totalSlots");
            tooltip.add(Component.m_237113_("Storage: ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(used + "/" + total + " types")
                    .m_130940_(ChatFormatting.WHITE)));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // The instanceof pattern both checks and casts; any other block entity leaves the tag
        // empty, and then every line of the tooltip is skipped.
        if (accessor.getBlockEntity() instanceof MarketInterfaceBlockEntity market) {
            String tycoon = market.getTycoonName();
            String marketType = market.getMarketTypeName();
            String loggedIn = market.getLoggedInTycoon();

            // Null and empty names are treated alike: neither produces a key, so the tooltip
            // cannot tell them apart. The market type is always written, so an unset one reads
            // Not Configured.
            if (tycoon != null && !tycoon.isEmpty()) {
                data.m_128359_("tycoon", tycoon);
            }
            data.m_128359_("marketType", marketType == null ? "" : marketType);
            if (loggedIn != null && !loggedIn.isEmpty()) {
                data.m_128359_("loggedIn", loggedIn);
            }

            // The slot counts are written whenever the entity matched, so the Storage line shows
            // even at 0/0.
            data.m_128405_("usedSlots", market.getUsedSlots());
            data.m_128405_("totalSlots", market.getTotalSlots());
        }
    }

    @Override
    public ResourceLocation getUid() {
        return FactoryTycoonJadePlugin.MARKET_INTERFACE;
    }
}
