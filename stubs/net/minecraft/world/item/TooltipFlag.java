// Stand-in for Minecraft's TooltipFlag; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL: the tooltip without advanced details. */
    TooltipFlag f_256752_ = () -> false;

    boolean isAdvanced();
}
