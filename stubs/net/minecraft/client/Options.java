// Stand-in for Minecraft's Options; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client;

/** The game's settings; only the inventory key binding here. */
public class Options {
    /** keyInventory: E */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
}
