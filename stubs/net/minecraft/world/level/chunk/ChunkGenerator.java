// Stand-in for Minecraft's ChunkGenerator; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.jetbrains.annotations.Nullable;

/** Finds generated structures; this stand-in generates no terrain, so it searches the starts the host placed. */
public class ChunkGenerator {
    private final ServerLevel level;

    public ChunkGenerator(ServerLevel level) {
        this.level = level;
    }

    /**
     * findNearestMapStructure: the nearest start of one of the structures within searchRadius
     * chunks (on each axis) of pos, or null.
     */
    @Nullable
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (ServerLevel.StructureStart start : level.structureStarts()) {
            if (!structures.contains(start.structure())) {
                continue;
            }
            int chunkDx = Math.abs((start.pos().m_123341_() >> 4) - (pos.m_123341_() >> 4));
            int chunkDz = Math.abs((start.pos().m_123343_() >> 4) - (pos.m_123343_() >> 4));
            if (chunkDx > searchRadius || chunkDz > searchRadius) {
                continue;
            }
            double distance = start.pos().m_123331_(pos);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = Pair.of(start.pos(), start.structure());
            }
        }
        return best;
    }
}
