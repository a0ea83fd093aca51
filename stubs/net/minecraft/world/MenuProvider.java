// Stand-in for Minecraft's MenuProvider; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

public interface MenuProvider {
    /** getDisplayName */
    Component m_5446_();

    /** createMenu */
    @Nullable
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
