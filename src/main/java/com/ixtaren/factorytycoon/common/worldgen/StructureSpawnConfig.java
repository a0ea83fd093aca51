/*
 * Reads the market spawn settings from factorytycoon_structures.json in the config directory and
 * keeps them in a static cache. getConfig loads them on first use through loadOrCreate. That
 * method parses the file key by key with fallbacks, or writes a default file when none exists or
 * the file is empty. reload clears the cache and loads again. The record only holds values, and
 * ModStructures.init turns them into structure set files.
 */
package com.ixtaren.factorytycoon.common.worldgen;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Configuration file for structure spawn rates.
 * Edit config/factorytycoon_structures.json to adjust spawn frequencies.
 * 
 * Restart required after changes.
 */
public class StructureSpawnConfig {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_structures.json";
    
    /**
     * Null until the first getConfig call, and null again for a moment during reload; between
     * those, every caller gets this same record.
     */
    private static StructureConfig cachedConfig;
    
    /**
     * Built by parseConfig or createDefault. saveConfig writes each component under a key with the
     * same name, so a saved file parses back to equal values.
     */
    public record StructureConfig(
        int marketSmallSpacing,
        int marketSmallSeparation,
        int marketLargeSpacing,
        int marketLargeSeparation,
        boolean marketSmallEnabled,
        boolean marketLargeEnabled
    ) {}
    
    public static StructureConfig getConfig() {
        if (cachedConfig == null) {
            cachedConfig = loadOrCreate();
        }
        return cachedConfig;
    }
    
    private static StructureConfig loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        
        // An empty existing file (Gson then returns null) falls through and is overwritten with
        // defaults. A file that cannot be read or parsed, or holds a mistyped value, is left as it
        // is, and the defaults are used.
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null) {
                    // Any JSON object counts as valid here, even one that lacks some or all of the
                    // six keys. It is returned without rewriting the file, so missing keys are
                    // never added to it.
                    return parseConfig(root);
                }
            } catch (IOException | RuntimeException e) {
                FactoryTycoonMod.LOGGER.error("Failed to read structure config", e);
                return createDefault();
            }
        }
        
        // Create default config
        StructureConfig defaultConfig = createDefault();
        // Reached when the file is absent or parses to null. If saving fails, the failure is only
        // logged, and the defaults are still returned and cached.
        saveConfig(configPath, defaultConfig);
        return defaultConfig;
    }
    
    private static StructureConfig parseConfig(JsonObject root) {
        // Each absent key falls back to the value createDefault uses, so a file holding only
        // marketSmallSpacing 60 yields 60, 8, 64, 12, true, true. A present but non-numeric value
        // makes getAsInt throw, and loadOrCreate then returns the full defaults.
        int marketSmallSpacing = root.has("marketSmallSpacing") 
            ? root.get("marketSmallSpacing").getAsInt() : 40;
        int marketSmallSeparation = root.has("marketSmallSeparation") 
            ? root.get("marketSmallSeparation").getAsInt() : 8;
        int marketLargeSpacing = root.has("marketLargeSpacing") 
            ? root.get("marketLargeSpacing").getAsInt() : 64;
        int marketLargeSeparation = root.has("marketLargeSeparation") 
            ? root.get("marketLargeSeparation").getAsInt() : 12;
        // An absent flag counts as enabled. A string value goes through Boolean.parseBoolean, so
        // only a case-insensitive "true" enables the market, and "yes" disables it.
        boolean marketSmallEnabled = !root.has("marketSmallEnabled") 
            || root.get("marketSmallEnabled").getAsBoolean();
        boolean marketLargeEnabled = !root.has("marketLargeEnabled") 
            || root.get("marketLargeEnabled").getAsBoolean();
        
        return new StructureConfig(
            marketSmallSpacing, marketSmallSeparation,
            marketLargeSpacing, marketLargeSeparation,
            marketSmallEnabled, marketLargeEnabled
        );
    }
    
    private static StructureConfig createDefault() {
        return new StructureConfig(
            40,   // marketSmallSpacing
            8,    // marketSmallSeparation
            64,   // marketLargeSpacing  
            12,   // marketLargeSeparation
            true, // marketSmallEnabled
            true  // marketLargeEnabled
        );
    }
    
    private static void saveConfig(Path path, StructureConfig config) {
        JsonObject root = new JsonObject();
        
        // Comments
        root.addProperty("_comment1", "Structure spawn rate configuration for Factory Tycoon");
        // These _comment keys are plain string entries. parseConfig looks up only the six value
        // keys, so they are ignored on load.
        root.addProperty("_comment2", "spacing = average chunks between structures (higher = more rare)");
        root.addProperty("_comment3", "separation = minimum chunks between structures");
        root.addProperty("_comment4", "NOTE: To apply these values, edit the corresponding JSON files in:");
        root.addProperty("_comment5", "  config/factorytycoon_structures_datapack/data/factorytycoon/worldgen/structure_set/");
        root.addProperty("_comment6", "Or use a datapack to override the structure_set files.");
        root.addProperty("_comment7", "Game restart required after changes.");
        
        root.addProperty("marketSmallSpacing", config.marketSmallSpacing());
        root.addProperty("marketSmallSeparation", config.marketSmallSeparation());
        root.addProperty("marketLargeSpacing", config.marketLargeSpacing());
        root.addProperty("marketLargeSeparation", config.marketLargeSeparation());
        root.addProperty("marketSmallEnabled", config.marketSmallEnabled());
        root.addProperty("marketLargeEnabled", config.marketLargeEnabled());
        
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
            FactoryTycoonMod.LOGGER.info("Created default structure spawn config at {}", path);
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.error("Failed to save structure config", e);
        }
    }
    
    /**
     * Rereads the file, or rewrites the defaults if the file is now absent or empty. The datapack
     * files that ModStructures.init writes are not regenerated here.
     */
    public static void reload() {
        cachedConfig = null;
        getConfig();
    }
}
