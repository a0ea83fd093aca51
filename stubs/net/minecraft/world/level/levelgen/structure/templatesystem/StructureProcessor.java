// Stand-in for Minecraft's StructureProcessor; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

import org.jetbrains.annotations.Nullable;

/** Changes (or drops, with null) each block of a template as it is placed. */
public abstract class StructureProcessor {
    /** processBlock */
    @Nullable
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pos, StructureTemplate.StructureBlockInfo blockInfo,
                                                        StructureTemplate.StructureBlockInfo relativeBlockInfo, StructurePlaceSettings settings) {
        return relativeBlockInfo;
    }

    /** getType */
    protected abstract StructureProcessorType<?> m_6953_();

    public StructureProcessorType<?> type() {
        return m_6953_();
    }
}
