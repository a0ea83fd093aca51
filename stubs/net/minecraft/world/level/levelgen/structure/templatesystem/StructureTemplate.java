// Stand-in for Minecraft's StructureTemplate; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A saved piece of a build: blocks at relative positions, with block entity tags. */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public List<StructureBlockInfo> blocks() {
        return blocks;
    }

    /**
     * Places the template at offset: each block passes through the processors in order (a null
     * drops it), then is set, and its tag (with the position added) is loaded into its block entity.
     */
    public void placeInWorld(Level level, BlockPos offset, List<StructureProcessor> processors, StructurePlaceSettings settings) {
        for (StructureBlockInfo relative : blocks) {
            BlockPos at = offset.offset(relative.f_74675_().m_123341_(), relative.f_74675_().m_123342_(), relative.f_74675_().m_123343_());
            StructureBlockInfo info = new StructureBlockInfo(at, relative.f_74676_(), relative.f_74677_());
            for (StructureProcessor processor : processors) {
                info = info == null ? null : processor.m_7382_(level, offset, at, relative, info, settings);
            }
            if (info == null) {
                continue;
            }
            level.m_7731_(info.f_74675_(), info.f_74676_(), 2);
            BlockEntity blockEntity = level.m_7702_(info.f_74675_());
            if (blockEntity != null && info.f_74677_() != null) {
                CompoundTag tag = info.f_74677_().m_6426_();
                tag.m_128405_("x", at.m_123341_());
                tag.m_128405_("y", at.m_123342_());
                tag.m_128405_("z", at.m_123343_());
                blockEntity.m_142466_(tag);
            }
        }
    }

    /** One block of a template: position, state and block entity tag (or null). */
    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        /** pos */
        public BlockPos f_74675_() {
            return pos;
        }

        /** state */
        public BlockState f_74676_() {
            return state;
        }

        /** nbt */
        @Nullable
        public CompoundTag f_74677_() {
            return nbt;
        }
    }
}
