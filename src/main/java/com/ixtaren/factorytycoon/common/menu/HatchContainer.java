/*
 * Lets code written for Container read and change the slots of a Forge item handler. Each per-slot
 * method bounds the index by the smaller of size and the handler's own slot count, so an index out
 * of range, or a null handler, reads as the empty stack or does nothing. m_7983_ and m_6211_ just
 * loop up to size and rely on that bound.
 */
package com.ixtaren.factorytycoon.common.menu;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Thin {@link Container} adapter over an {@link IItemHandler}, limited to the
 * first {@code size} slots. Writes only work when the handler is an
 * {@link IItemHandlerModifiable}.
 */
public class HatchContainer implements Container {

    private final IItemHandler handler;
    private final int size;

    public HatchContainer(IItemHandler handler, int size) {
        this.handler = handler;
        this.size = size;
    }

    /**
     * Reports size even when the handler has fewer slots; those extra indices read as empty and
     * ignore writes.
     */
    @Override
    public int m_6643_() { return size; }

    @Override
    public boolean m_7983_() {
        for (int i = 0; i < size; i++) {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Example: a size of 9 over a 5-slot handler serves indices 0 to 4, while index 6 returns
        // the empty stack.
        if (handler == null || slot < 0 || slot >= Math.min(size, handler.getSlots())) {
            return ItemStack.f_41583_;
        }
        return handler.getStackInSlot(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (handler == null || amount <= 0 || slot < 0 || slot >= Math.min(size, handler.getSlots())) {
            return ItemStack.f_41583_;
        }
        // The false argument makes the extraction real rather than simulated, and the handler
        // decides how much of amount comes out.
        return handler.extractItem(slot, amount, false);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (!stack.m_41619_()) {
            m_6836_(slot, ItemStack.f_41583_);
        }
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (!(handler instanceof IItemHandlerModifiable modifiable)) return;
        if (slot < 0 || slot >= Math.min(size, modifiable.getSlots())) return;
        modifiable.setStackInSlot(slot, stack);
    }

    @Override
    public void m_6596_() { /* no-op */ }

    @Override
    public boolean m_6542_(Player player) { return true; }

    @Override
    public void m_6211_() {
        for (int i = 0; i < size; i++) {
            m_6836_(i, ItemStack.f_41583_);
        }
    }
}
