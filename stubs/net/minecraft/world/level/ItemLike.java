// Stand-in for Minecraft's ItemLike; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
