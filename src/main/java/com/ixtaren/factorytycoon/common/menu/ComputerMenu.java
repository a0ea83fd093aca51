/*
 * Backs the Computer block's screen with a menu that has no slots and keeps only a
 * ContainerLevelAccess bound to the block position. The buffer constructor reads that position
 * from the packet data and passes it to the access constructor. That constructor sends tycoon data
 * through ModNetwork whenever the owning player is a ServerPlayer, and m_6875_ checks the access
 * against ModBlocks.COMPUTER.
 */
package com.ixtaren.factorytycoon.common.menu;

import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.registry.ModMenus;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

/**
 * Slotless menu for the Computer block; pushes tycoon data to the player when opened.
 */
public class ComputerMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;

    public ComputerMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        this(id, playerInventory, ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), data.m_130135_()));
    }

    public ComputerMenu(int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(ModMenus.COMPUTER_MENU.get(), id);
        this.access = access;
        // Send initial sync if server-side
        if (playerInventory.f_35978_ instanceof ServerPlayer serverPlayer) {
            // The data goes out once for each menu built; nothing in this class sends it again
            // while the screen stays open.
            ModNetwork.sendTycoonData(serverPlayer);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.COMPUTER.get());
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
