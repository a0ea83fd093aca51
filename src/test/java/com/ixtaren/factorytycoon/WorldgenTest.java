/*
 * Checks the market structures in two ways. Lookups in a Host world's registry access must find
 * the small structure, the large structure set and the small template pool. The structure set JSON
 * on the classpath must match the copy in the generated datapack under Host.CONFIG. A second test
 * places a hand-built template through MarketInterfaceProcessor, then inspects the placed blocks,
 * the processor's pass-through for other blocks, its codec and its registered type.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.worldgen.MarketInterfaceProcessor;
import com.ixtaren.factorytycoon.common.worldgen.ModProcessorTypes;
import com.ixtaren.factorytycoon.common.worldgen.ModStructures;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the market structures ship as worldgen data, and their processor strips block entity data. */
class WorldgenTest {
    @TempDir
    Path world;

    /**
     * Parses one JSON object and closes the reader; JsonObject equality then compares shipped and
     * generated files by content.
     */
    private static JsonObject json(Reader reader) throws IOException {
        try (reader) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    @Test
    void structuresAndSetsLoadAndMatchTheGeneratedDatapack() throws IOException {
        Host host = new Host(world);
        var access = host.level().m_9598_();
        // orElseThrow and the null checks fail the test if the structure, the set or the pool is
        // missing.
        assertNotNull(access.m_175515_(Registries.f_256944_).m_203636_(ModStructures.MARKETSMALL_KEY).orElseThrow().value());
        assertNotNull(access.m_175515_(Registries.f_256998_).get(ModStructures.MARKETLARGE_SET_KEY.m_135782_()));
        assertNotNull(access.m_175515_(Registries.f_256948_).get(ModStructures.MARKETSMALL_POOL_KEY.m_135782_()));
        // The shipped and generated copies of each set must be equal; the set name serves as the
        // failure message.
        for (String set : List.of("marketsmall", "marketlarge")) {
            JsonObject shipped = json(new InputStreamReader(getClass().getClassLoader()
                    .getResourceAsStream("data/factorytycoon/worldgen/structure_set/" + set + ".json")));
            JsonObject generated = json(Files.newBufferedReader(Host.CONFIG.resolve(
                    "factorytycoon_structures_datapack/data/factorytycoon/worldgen/structure_set/" + set + ".json")));
            assertEquals(generated, shipped, set);
        }
    }

    @Test
    void processorKeepsOnlyTheBlockEntityIdOfMarketBlocks() {
        Host host = new Host(world);
        // The market interface's data holds its id plus Tycoon and MarketType, and placement must
        // drop the last two.
        CompoundTag saved = new CompoundTag();
        saved.m_128359_("id", "factorytycoon:market_interface");
        saved.m_128359_("Tycoon", "Steel");
        saved.m_128359_("MarketType", "Mason");
        StructureTemplate template = new StructureTemplate();
        // The market interface with that data sits at the origin, and an output hatch with an
        // empty tag sits one step along x; both are placed at 10 64 10.
        template.blocks().add(new StructureTemplate.StructureBlockInfo(BlockPos.f_121853_, ModBlocks.MARKET_INTERFACE.get().m_49966_(), saved));
        template.blocks().add(new StructureTemplate.StructureBlockInfo(new BlockPos(1, 0, 0), ModBlocks.MARKET_OUTPUT_HATCH.get().m_49966_(), new CompoundTag()));
        template.placeInWorld(host.level(), new BlockPos(10, 64, 10), List.of(MarketInterfaceProcessor.INSTANCE), new StructurePlaceSettings());

        MarketInterfaceBlockEntity market = host.at(10, 64, 10);
        // The placed interface has no tycoon name, so Tycoon was removed, and the hatch beside it
        // is placed unchanged.
        assertEquals("", market.getTycoonName());
        assertSame(ModBlocks.MARKET_OUTPUT_HATCH.get(), host.level().m_8055_(new BlockPos(11, 64, 10)).m_60734_());

        // For a block other than the market ones, the processor hands back the very same info
        // object, data included.
        StructureTemplate.StructureBlockInfo computer = new StructureTemplate.StructureBlockInfo(BlockPos.f_121853_,
                ModBlocks.COMPUTER.get().m_49966_(), saved);
        assertSame(computer, MarketInterfaceProcessor.INSTANCE.m_7382_(host.level(), BlockPos.f_121853_, BlockPos.f_121853_, computer, computer,
                new StructurePlaceSettings()));
        // The codec decodes an empty tag into the one shared instance, and the registered
        // processor type returns that same codec.
        assertSame(MarketInterfaceProcessor.INSTANCE, MarketInterfaceProcessor.CODEC.parse(NbtOps.f_128958_, EndTag.INSTANCE).result().orElseThrow());
        assertSame(MarketInterfaceProcessor.CODEC, ModProcessorTypes.MARKET_INTERFACE_PROCESSOR.get().codec());
    }
}
