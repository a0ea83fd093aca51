/*
 * Keeps the list of structure IDs that the market compass searches for, read from a JSON file in
 * the game's config directory. getConfig loads the list once and caches it in a static field, and
 * reload clears that cache so the next getConfig reads the file again. A missing or empty file is
 * replaced by one holding the two default IDs. A file that can't be read or parsed is left alone,
 * and the defaults are used only in memory.
 */
package com.ixtaren.factorytycoon.common.item;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Configuration for Market Compass tracking.
 * Reads/writes config from: config/factorytycoon_market_compass.json
 */
public class MarketCompassConfig {
    
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_market_compass.json";
    
    /**
     * Null until the first getConfig call, and null again after reload.
     */
    private static CompassConfig cachedConfig;
    
    /**
     * Each entry is a structure ID in 'namespace:path' form. An empty list makes the compass find
     * nothing.
     */
    public record CompassConfig(
        List<String> trackedStructures
    ) {}
    
    public static CompassConfig getConfig() {
        if (cachedConfig == null) {
            cachedConfig = loadOrCreate();
        }
        return cachedConfig;
    }
    
    private static CompassConfig loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                // An empty file gives a null root and falls through to the code below, so the file
                // is overwritten with the defaults.
                if (root != null) {
                    return parseConfig(root);
                }
            } catch (IOException | RuntimeException e) {
                // A file that can't be read or parsed is left as it is, and the defaults are used.
                FactoryTycoonMod.LOGGER.error("Failed to read market compass config", e);
                return createDefault();
            }
        }
        
        // Create default config
        CompassConfig defaultConfig = createDefault();
        saveConfig(configPath, defaultConfig);
        return defaultConfig;
    }
    
    private static CompassConfig parseConfig(JsonObject root) {
        List<String> trackedStructures = new ArrayList<>();
        // A missing key or a value that isn't an array also yields the defaults, but unlike the
        // empty-file case the file on disk is not rewritten.
        if (root.has("trackedStructures") && root.get("trackedStructures").isJsonArray()) {
            JsonArray structuresArray = root.getAsJsonArray("trackedStructures");
            for (int i = 0; i < structuresArray.size(); i++) {
                // Entries that are not text (objects, arrays, JSON null) are skipped.
                if (structuresArray.get(i).isJsonPrimitive()) {
                    // Numbers and booleans are kept as their text, so 5 becomes "5".
                    trackedStructures.add(structuresArray.get(i).getAsString());
                }
            }
        } else {
            return createDefault();
        }
        
        return new CompassConfig(trackedStructures);
    }
    
    private static CompassConfig createDefault() {
        List<String> defaultStructures = new ArrayList<>();
        defaultStructures.add("factorytycoon:marketsmall");
        defaultStructures.add("factorytycoon:marketlarge");
        
        return new CompassConfig(defaultStructures);
    }
    
    /**
     * Called only from loadOrCreate, and only with the defaults, which is why the success log
     * speaks of a default config.
     */
    private static void saveConfig(Path path, CompassConfig config) {
        JsonObject root = new JsonObject();
        
        // Comments for documentation
        root.addProperty("_comment1", "Market Compass tracking configuration for Factory Tycoon");
        // parseConfig reads only trackedStructures, so these extra keys are ignored when the file
        // is loaded back.
        root.addProperty("_comment2", "Add structure IDs from other mods here to make the compass track them");
        root.addProperty("_comment3", "Format: 'modid:structurename' (e.g., 'minecraft:village', 'structuremod:custommarket')");
        root.addProperty("_comment4", "Game restart or /reload required after changes.");
        
        JsonArray structuresArray = new JsonArray();
        for (String structure : config.trackedStructures()) {
            structuresArray.add(structure);
        }
        root.add("trackedStructures", structuresArray);
        
        try {
            // The config directory is created first in case it doesn't exist yet. If writing
            // fails, the error is logged and the caller still returns the in-memory defaults.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
            FactoryTycoonMod.LOGGER.info("Created default market compass config at {}", path);
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.error("Failed to save market compass config", e);
        }
    }
    
    public static void reload() {
        // The file is not re-read here; loading happens lazily on the next getConfig call.
        cachedConfig = null;
    }
}
