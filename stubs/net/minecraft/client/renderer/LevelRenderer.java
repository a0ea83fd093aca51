// Stand-in for Minecraft's LevelRenderer; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public final class LevelRenderer {
    private LevelRenderer() {
    }

    /** getLightColor: the sky light in the high half, the block light in the low half, each times 16. */
    public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
        return level.getSkyLight(pos) << 20 | level.getBlockLight(pos) << 4;
    }
}
