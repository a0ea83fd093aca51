package com.ixtaren.factorytycoon.common.worldgen;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Registry keys and runtime configuration for Factory Tycoon structures.
 * 
 * See StructureSpawnConfig for details on spacing/separation values.
 * 
 * Restart required after config changes.
 */
public class ModStructures {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    // Structure resource keys
    public static final ResourceKey<Structure> MARKETSMALL_KEY = ResourceKey.m_135785_(
        Registries.f_256944_, new ResourceLocation("factorytycoon", "marketsmall")
    );
    
    /**
     * Each key names a data-driven entry by id, and it resolves only if JSON with that name exists
     * in the matching worldgen folder.
     */
    public static final ResourceKey<Structure> MARKETLARGE_KEY = ResourceKey.m_135785_(
        Registries.f_256944_, new ResourceLocation("factorytycoon", "marketlarge")
    );
    
    // Structure set resource keys
    public static final ResourceKey<StructureSet> MARKETSMALL_SET_KEY = ResourceKey.m_135785_(
        Registries.f_256998_, new ResourceLocation("factorytycoon", "marketsmall")
    );
    
    public static final ResourceKey<StructureSet> MARKETLARGE_SET_KEY = ResourceKey.m_135785_(
        Registries.f_256998_, new ResourceLocation("factorytycoon", "marketlarge")
    );
    
    // Template pool keys
    public static final ResourceKey<StructureTemplatePool> MARKETSMALL_POOL_KEY = ResourceKey.m_135785_(
        Registries.f_256948_, new ResourceLocation("factorytycoon", "marketsmall")
    );
    
    public static final ResourceKey<StructureTemplatePool> MARKETLARGE_POOL_KEY = ResourceKey.m_135785_(
        Registries.f_256948_, new ResourceLocation("factorytycoon", "marketlarge")
    );
    
    /**
     * Initializes the market structure system.
     * 
     * The config values can be modified via:
     * - Datapack: data/factorytycoon/worldgen/structure_set/*.json
     * - Config file: config/factorytycoon_structures.json
     */
    public static void init() {
        // The first call reads config/factorytycoon_structures.json, and writes defaults if the
        // file is absent or empty.
        StructureSpawnConfig.StructureConfig config = StructureSpawnConfig.getConfig();
        
        // Generate default configuration datapack for users who want to customize spawn rates
        generateStructureSetDatapack(config);
        
        FactoryTycoonMod.LOGGER.info("Market structures initialized with config values");
    }
    
    /**
     * Generates structure set JSON files in config directory for modpack users to override.
     */
    private static void generateStructureSetDatapack(StructureSpawnConfig.StructureConfig config) {
        // This folder is written under the config directory, not into a world. It affects
        // generation only once copied into a world's datapacks folder.
        Path datapackPath = FMLPaths.CONFIGDIR.get().resolve("factorytycoon_structures_datapack");
        Path dataPath = datapackPath.resolve("data").resolve("factorytycoon").resolve("worldgen").resolve("structure_set");
        
        // Any IOException is only logged, so init still completes. Files written before the
        // failure stay on disk.
        try {
            // Create datapack structure
            Files.createDirectories(dataPath);
            
            // Create pack.mcmeta
            JsonObject packMeta = new JsonObject();
            JsonObject pack = new JsonObject();
            pack.addProperty("pack_format", 15);
            pack.addProperty("description", "Factory Tycoon structure configuration datapack");
            packMeta.add("pack", pack);
            
            try (Writer writer = Files.newBufferedWriter(datapackPath.resolve("pack.mcmeta"))) {
                GSON.toJson(packMeta, writer);
            }
            
            // Generate structure set files based on config
            if (config.marketSmallEnabled()) {
                // Each enabled market gets its own file, overwritten on every call. A disabled
                // market's file is removed.
                generateStructureSet(dataPath.resolve("marketsmall.json"), "factorytycoon:marketsmall", 
                    config.marketSmallSpacing(), config.marketSmallSeparation(), 123456789);
            } else {
                Files.deleteIfExists(dataPath.resolve("marketsmall.json"));
            }
            
            if (config.marketLargeEnabled()) {
                // The salt differs from the small market's so the two placement grids do not line
                // up. Changing a salt moves that set's placements in newly generated chunks.
                generateStructureSet(dataPath.resolve("marketlarge.json"), "factorytycoon:marketlarge", 
                    config.marketLargeSpacing(), config.marketLargeSeparation(), 987654321);
            } else {
                Files.deleteIfExists(dataPath.resolve("marketlarge.json"));
            }
            
            FactoryTycoonMod.LOGGER.info("Generated structure datapack at: {}", datapackPath);
            FactoryTycoonMod.LOGGER.info("To apply custom spawn rates, copy this folder to your world's datapacks folder");
            
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.error("Failed to generate structure datapack", e);
        }
    }
    
    /**
     * Writes a random_spread set holding one structure. For example, spacing 40 and separation 8
     * give one attempt per 40×40-chunk cell, at an offset of 0–31 chunks on each axis. Neighbours
     * in adjacent cells are then at least 9 chunks apart along that axis. The game requires
     * separation below spacing, and values are written exactly as given.
     */
    private static void generateStructureSet(Path path, String structureId, int spacing, int separation, int salt) throws IOException {
        JsonObject root = new JsonObject();
        
        // Placement configuration
        JsonObject placement = new JsonObject();
        placement.addProperty("type", "minecraft:random_spread");
        placement.addProperty("spacing", spacing);
        placement.addProperty("separation", separation);
        placement.addProperty("salt", salt);
        root.add("placement", placement);
        
        // Structure list
        JsonArray structures = new JsonArray();
        JsonObject structureEntry = new JsonObject();
        structureEntry.addProperty("structure", structureId);
        // As the only entry, weight 1 gives it every placement of the set.
        structureEntry.addProperty("weight", 1);
        structures.add(structureEntry);
        root.add("structures", structures);
        
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(root, writer);
        }
    }
}
