/*
 * Gives the computer block a fixed one-line tooltip in Jade, the same for every computer, and
 * sends nothing from the server, yet it is still registered as both a data provider and a
 * component provider under the computer uid.
 */
package com.ixtaren.factorytycoon.integration.jade;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public enum ComputerComponentProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        tooltip.add(Component.m_237113_("Tycoon Management Terminal")
            .m_130940_(ChatFormatting.AQUA));
    }

    /**
     * Left empty, so appendTooltip reads no server data and needs none to draw its line.
     */
    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // No server data
    }

    @Override
    public ResourceLocation getUid() {
        return FactoryTycoonJadePlugin.COMPUTER;
    }
}
