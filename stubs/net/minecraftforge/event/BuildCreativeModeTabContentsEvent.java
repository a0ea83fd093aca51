// Stand-in for Forge's BuildCreativeModeTabContentsEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** Fired once per creative tab while its contents are built; accepted items are added in order. */
public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab tab;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab tab) {
        this.tabKey = tabKey;
        this.tab = tab;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab getTab() {
        return tab;
    }

    public void accept(Supplier<? extends ItemLike> item) {
        accept(item.get());
    }

    public void accept(ItemLike item) {
        tab.getDisplayItems().add(new ItemStack(item));
    }
}
