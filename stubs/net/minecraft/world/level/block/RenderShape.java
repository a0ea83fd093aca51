// Stand-in for Minecraft's RenderShape; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
