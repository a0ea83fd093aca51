// Stand-in for Forge's IItemHandler; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Numbered slots that take and give items, optionally as a simulation. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Returns what did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Returns what was taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
