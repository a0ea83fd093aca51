// Stand-in for Minecraft's LevelReader; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level;

/** A readable level. */
public interface LevelReader extends BlockAndTintGetter {
}
