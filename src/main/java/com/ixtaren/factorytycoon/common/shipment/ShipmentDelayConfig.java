package com.ixtaren.factorytycoon.common.shipment;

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
 * Base shipment delay in ticks, read from a JSON file in the config directory and cached for the
 * rest of the process.
 */
public class ShipmentDelayConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_shipment_delay.json";
    /**
     * At 20 ticks per second, 1200 ticks is one minute.
     */
    private static final int DEFAULT_BASE_DELAY_TICKS = 20 * 60;

    private static Integer cachedBaseDelayTicks;

    public static int getBaseDelayTicks() {
        if (cachedBaseDelayTicks == null) {
            cachedBaseDelayTicks = loadOrCreate();
        }
        return cachedBaseDelayTicks;
    }

    private static int loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        int baseDelay = DEFAULT_BASE_DELAY_TICKS;

        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null && root.has("baseDelayTicks")) {
                    // Values below 1 are raised to 1.
                    baseDelay = Math.max(1, root.get("baseDelayTicks").getAsInt());
                }
            } catch (IOException | RuntimeException e) {
                // A file that can't be read or parsed is left as it is, and the default is used.
                FactoryTycoonMod.LOGGER.warn("Failed to load shipment delay config", e);
                return DEFAULT_BASE_DELAY_TICKS;
            }
        }

        // The file is rewritten on every load that reads it. It is created if missing, and a file
        // without the key gets the default written into it.
        save(configPath, baseDelay);
        return baseDelay;
    }

    /**
     * Write failures are only logged, and the value in memory is used anyway.
     */
    private static void save(Path path, int baseDelay) {
        JsonObject root = new JsonObject();
        root.addProperty("baseDelayTicks", baseDelay);
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.warn("Failed to write shipment delay config", e);
        }
    }
}
