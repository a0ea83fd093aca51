// Stand-in for Minecraft's ClickType; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
