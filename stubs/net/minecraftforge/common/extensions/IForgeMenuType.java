// Stand-in for Forge's IForgeMenuType; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

import org.jetbrains.annotations.Nullable;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /** A menu type whose client copy is built with the extra data the server sent. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData);
}
