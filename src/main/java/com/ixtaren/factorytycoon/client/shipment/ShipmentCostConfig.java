/*
 * Loads the per-item shipment costs once from a JSON file in the Forge config directory and keeps
 * the map in a static field for all later calls. Each entry read from the file is clamped to at
 * least 0. Then every registry item id whose m_135827_ is "minecraft" and has no entry gets the
 * default of 10. The file is rewritten when defaults were added or when it did not exist. Ids
 * absent from the map cost 0.
 */
package com.ixtaren.factorytycoon.client.shipment;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class ShipmentCostConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_shipment_costs.json";
    /**
     * Null until the first getCosts call; after that the same map instance is returned and is
     * never reloaded.
     */
    private static Map<ResourceLocation, Integer> cachedCosts;

    public static Map<ResourceLocation, Integer> getCosts() {
        if (cachedCosts == null) {
            cachedCosts = loadOrCreate();
        }
        return cachedCosts;
    }

    public static int getCost(ResourceLocation id) {
        // Ids missing from the map return 0, for example an item outside the "minecraft" namespace
        // that the file never listed.
        return getCosts().getOrDefault(id, 0);
    }

    private static Map<ResourceLocation, Integer> loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        // LinkedHashMap keeps the file's entries first and then the added defaults in registry
        // order, and save writes the keys in that order.
        Map<ResourceLocation, Integer> costs = new LinkedHashMap<>();

        // A missing file starts from an empty map. When the file can't be read or parsed, whatever
        // was read before the failure is kept and the defaults below fill the rest.
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null) {
                    for (String key : root.keySet()) {
                        ResourceLocation id = ResourceLocation.m_135820_(key);
                        if (id != null && root.get(key).isJsonPrimitive()) {
                            int value = root.get(key).getAsInt();
                            // Negative values are stored as 0, so a file entry of -5 becomes 0;
                            // keys whose value is not a primitive are skipped.
                            costs.put(id, Math.max(value, 0));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                FactoryTycoonMod.LOGGER.warn("Failed to load shipment costs config", e);
            }
        }

        boolean updated = false;
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (!"minecraft".equals(id.m_135827_())) {
                continue;
            }
            if (!costs.containsKey(id)) {
                costs.put(id, defaultCost(id));
                updated = true;
            }
        }

        // This also runs when defaults were added after a failed parse, so the file is then
        // replaced by the entries read before the failure plus the defaults.
        if (updated || !Files.exists(configPath)) {
            save(configPath, costs);
        }

        return costs;
    }

    private static int defaultCost(ResourceLocation id) {
        return 10;
    }

    private static void save(Path path, Map<ResourceLocation, Integer> costs) {
        JsonObject root = new JsonObject();
        costs.forEach((id, cost) -> root.addProperty(id.toString(), cost));
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.warn("Failed to write shipment costs config", e);
        }
    }
}
