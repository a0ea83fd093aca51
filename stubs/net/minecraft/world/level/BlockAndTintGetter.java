// Stand-in for Minecraft's BlockAndTintGetter; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Blocks plus the light falling on them (0 to 15 each). */
public interface BlockAndTintGetter extends BlockGetter {
    int getSkyLight(BlockPos pos);

    int getBlockLight(BlockPos pos);
}
