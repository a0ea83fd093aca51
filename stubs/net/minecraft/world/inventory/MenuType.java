// Stand-in for Minecraft's MenuType; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

import org.jetbrains.annotations.Nullable;

/** Builds the client's copy of a menu; Forge's factory also gets the server's extra data. */
public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    /** GENERIC_9x1 */
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>((id, inventory, data) -> new ChestMenu(MenuType.f_39957_, id, inventory, new SimpleContainer(9), 1));
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>((id, inventory, data) -> new ChestMenu(MenuType.GENERIC_9x3, id, inventory, new SimpleContainer(27), 3));

    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** create(id, inventory) */
    public T m_39985_(int containerId, Inventory inventory) {
        return factory.create(containerId, inventory, null);
    }

    @Override
    public T create(int containerId, Inventory inventory, @Nullable FriendlyByteBuf extraData) {
        return factory.create(containerId, inventory, extraData);
    }
}
