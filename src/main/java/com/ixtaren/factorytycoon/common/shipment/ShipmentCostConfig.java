/*
 * Supplies a per-item shipment cost from a JSON object in the Forge config directory that maps
 * item ids to whole-number costs. The first getCosts call either loads the file or builds defaults
 * from the item registry. When the file is missing it writes those defaults, and it caches the
 * result in a static map that later calls return without reading the file again. Defaults cover
 * only ids in the minecraft namespace that pass isSurvivalObtainable, each priced by defaultCost
 * from substrings of its path.
 */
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
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class ShipmentCostConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_shipment_costs.json";
    /**
     * Null until the first getCosts call; the map handed out is this cached instance itself, so a
     * caller that changes it changes later lookups.
     */
    private static Map<ResourceLocation, Integer> cachedCosts;

    public static Map<ResourceLocation, Integer> getCosts() {
        if (cachedCosts == null) {
            cachedCosts = loadOrCreate();
        }
        return cachedCosts;
    }

    /**
     * An item missing from the map costs 0, which ShipmentPricing.calculateTotal turns into a
     * total of 0.
     */
    public static int getCost(ResourceLocation itemId) {
        return getCosts().getOrDefault(itemId, 0);
    }

    private static Map<ResourceLocation, Integer> loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        Map<ResourceLocation, Integer> costs = new LinkedHashMap<>();
        // An existing file is used as is; defaults are generated only when there is no file, or
        // it can't be read or parsed. A file that yields no entries stays empty, and every cost
        // then reads as 0.
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                if (root != null) {
                    for (String key : root.keySet()) {
                        // Keys that parse to a null id are skipped rather than failing the whole
                        // file.
                        ResourceLocation id = ResourceLocation.m_135820_(key);
                        if (id == null) {
                            continue;
                        }
                        // Objects, arrays and JSON null are skipped; a primitive that is not a
                        // number, such as a word, makes getAsInt throw, and the catch below then
                        // uses defaults for every item.
                        if (!root.get(key).isJsonPrimitive()) {
                            continue;
                        }
                        int value = root.get(key).getAsInt();
                        costs.put(id, Math.max(value, 0));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A file that can't be read or parsed is left as it is, and the defaults are used.
                FactoryTycoonMod.LOGGER.warn("Failed to load shipment costs config", e);
                return buildDefaultCosts();
            }

            // A file where every cost is 10 is regenerated with the computed defaults
            boolean allTen = !costs.isEmpty() && costs.values().stream().allMatch(value -> value == 10);
            // A single entry of 10, such as minecraft:stone set to 10, also counts, and the file
            // is overwritten with the full default table.
            if (allTen) {
                Map<ResourceLocation, Integer> refreshed = buildDefaultCosts();
                save(configPath, refreshed);
                return refreshed;
            }
            return costs;
        }

        // A failed write is only logged, so the defaults are still used now and generation is
        // tried again on the next load that finds no file.
        Map<ResourceLocation, Integer> defaults = buildDefaultCosts();
        save(configPath, defaults);
        return defaults;
    }

    private static Map<ResourceLocation, Integer> buildDefaultCosts() {
        Map<ResourceLocation, Integer> costs = new LinkedHashMap<>();
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (!"minecraft".equals(id.m_135827_())) {
                continue;
            }
            if (!isSurvivalObtainable(id)) {
                continue;
            }
            int cost = defaultCost(id);
            if (cost > 0) {
                costs.put(id, cost);
            }
        }
        return costs;
    }

    /**
     * Builds the cost in passes over the path: a material base from the first matching substring
     * in the order below (8 when none match), a form adjustment, a tool or armour multiplier and a
     * food division, with the result never below 1.
     */
    private static int defaultCost(ResourceLocation id) {
        String path = id.m_135815_();
        int base = 8;

        // Order decides overlaps: golden_apple matches gold first for 60, then the food rule gives
        // 60 / 5 = 12.
        if (path.contains("netherite")) {
            base = 1500;
        } else if (path.contains("diamond")) {
            base = 250;
        } else if (path.contains("emerald")) {
            base = 220;
        } else if (path.contains("gold")) {
            base = 60;
        } else if (path.contains("iron")) {
            base = 40;
        } else if (path.contains("copper")) {
            base = 20;
        } else if (path.contains("lapis")) {
            base = 12;
        } else if (path.contains("redstone")) {
            base = 6;
        } else if (path.contains("coal")) {
            base = 8;
        } else if (path.contains("quartz")) {
            base = 10;
        } else if (path.contains("amethyst")) {
            base = 12;
        } else if (path.contains("ancient_debris")) {
            base = 700;
        }

        // Integer division: gold_nugget is 60 / 9 = 6, while a nugget path with the default base
        // of 8 gets 0, raised to 2.
        if (path.endsWith("_nugget")) {
            base = Math.max(2, base / 9);
        } else if (path.endsWith("_ingot") || path.endsWith("_gem")) {
            // base stands
        } else if (path.endsWith("_block")) {
            // iron_block is 40 * 9 = 360 and diamond_block 2250.
            base *= 9;
        } else if (path.contains("_ore")) {
            // Applies to any path containing _ore that is not a nugget, ingot, gem or block:
            // deepslate_diamond_ore gives round(250 * 1.2) = 300.
            base = (int) Math.round(base * 1.2);
        }

        // diamond_sword gives round(250 * 2.5) = 625; iron_chestplate gives 40 * 3 = 120.
        if (path.contains("_sword") || path.contains("_pickaxe") || path.contains("_axe") || path.contains("_shovel") || path.contains("_hoe")) {
            base = (int) Math.round(base * 2.5);
        } else if (path.contains("_helmet") || path.contains("_chestplate") || path.contains("_leggings") || path.contains("_boots")) {
            base = (int) Math.round(base * 3.0);
        } else if (path.contains("_horse_armor")) {
            base = (int) Math.round(base * 2.0);
        }

        // Matches substrings anywhere in the path, so apple gives max(2, 8 / 5) = 2.
        if (path.contains("_food") || path.contains("apple") || path.contains("bread") || path.contains("stew") || path.contains("soup") || path.contains("cookie")
                || path.contains("cake") || path.contains("pie")) {
            base = Math.max(2, base / 5);
        }

        return Math.max(1, base);
    }

    /**
     * Checks only the path, since the caller keeps just minecraft ids; contains tests exclude
     * every path holding those words, equals tests only exact names.
     */
    private static boolean isSurvivalObtainable(ResourceLocation id) {
        String path = id.m_135815_();
        if (path.equals("air")) {
            return false;
        }
        if (path.endsWith("_spawn_egg")) {
            return false;
        }
        if (path.contains("command_block") || path.contains("structure_block") || path.contains("structure_void") || path.contains("debug_stick") || path.contains("barrier") || path.equals("light")) {
            return false;
        }
        if (path.equals("jigsaw") || path.equals("knowledge_book") || path.equals("spawner") || path.equals("mob_spawner")) {
            return false;
        }
        if (path.equals("bedrock") || path.equals("end_portal") || path.equals("end_portal_frame") || path.equals("nether_portal") || path.equals("reinforced_deepslate")) {
            return false;
        }
        return true;
    }

    /**
     * Write failures are only logged; callers keep using the map they passed in.
     */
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
