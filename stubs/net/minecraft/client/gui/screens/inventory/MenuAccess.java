// Stand-in for Minecraft's MenuAccess; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen showing a menu. */
public interface MenuAccess<T extends AbstractContainerMenu> {
    /** getMenu */
    T m_6262_();
}
