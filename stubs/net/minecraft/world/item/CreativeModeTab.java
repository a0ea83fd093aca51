// Stand-in for Minecraft's CreativeModeTab; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

/** A creative inventory tab: the stacks shown in it, in order. */
public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }
}
