/*
 * Supplies the market types, each a name with the item ids it sells and the ids it buys, read from
 * a JSON file in the Forge config directory. The first getTypes call runs loadOrCreate, which
 * either parses the file through parseTypes and parseItemList or builds the list from defaultTypes
 * and writes it out with save. The result is kept in a static field for later calls. getRandom and
 * getByName pick from that shared list and hand back a bare "General" type when they cannot. Ids
 * from both the file and the defaults are kept only if they are in ForgeRegistries.ITEMS, so the
 * list reflects the registry as it stood at that first call.
 */
package com.ixtaren.factorytycoon.common.market;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class MarketTypeConfig {
    /**
     * One instance serves both reading and writing; pretty printing affects only the file that
     * save writes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "factorytycoon_markets.json";

    /**
     * The sets come from parseItemList or setOf, so each is either a LinkedHashSet in source order
     * with duplicates collapsed, or the shared immutable empty set when the file gives no array.
     */
    public record MarketType(String name, Set<ResourceLocation> sells, Set<ResourceLocation> buys) {
        /**
         * This is exact set membership, so an id matches only if its namespace and path equal a
         * stored id.
         */
        public boolean sells(ResourceLocation id) {
            return sells.contains(id);
        }

        public boolean buys(ResourceLocation id) {
            return buys.contains(id);
        }
    }

    /**
     * Null until the first getTypes call and never cleared in this class, so edits made to the
     * file afterwards are not seen here.
     */
    private static List<MarketType> cachedTypes;

    /**
     * Every caller gets the same list instance, so its order is the order the types were parsed or
     * defined.
     */
    public static List<MarketType> getTypes() {
        if (cachedTypes == null) {
            cachedTypes = loadOrCreate();
        }
        return cachedTypes;
    }

    public static MarketType getRandom(RandomSource random) {
        List<MarketType> types = getTypes();
        // loadOrCreate returns a list only if it is non-empty, and the built-in list has 14
        // entries, so this branch guards an empty shared list.
        if (types.isEmpty()) return defaultFallback();
        // The list size is passed to m_188503_, and its result is used as the index; get succeeds
        // only for values from 0 to size-1, which is 0 to 13 for the defaults.
        return types.get(random.m_188503_(types.size()));
    }

    /**
     * Null, blank or unmatched names all give a new fallback object rather than null, so callers
     * can use the result without checking.
     */
    public static MarketType getByName(String name) {
        if (name == null || name.isBlank()) return defaultFallback();
        // The query is trimmed but stored names are only lower-cased, so " blacksmith " finds
        // "Blacksmith", while a config name written as "Mason " can never be matched.
        String target = name.trim().toLowerCase(Locale.ROOT);
        // The scan runs in list order, so if two names differ only in case, the earlier one is
        // always returned.
        for (MarketType type : getTypes()) {
            if (type.name().toLowerCase(Locale.ROOT).equals(target)) {
                return type;
            }
        }
        return defaultFallback();
    }

    // Uses the config file if it holds usable types; otherwise returns the built-in defaults, and
    // writes them unless the file could not be read or parsed.
    private static List<MarketType> loadOrCreate() {
        // CONFIGDIR resolves to a directory, so the path always has a parent for save to create.
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                // Gson returns null for an empty file instead of throwing, which is why root is
                // null-checked below.
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                // A file without a "types" array, or whose entries are all dropped by parseTypes,
                // such as {"types": []}, falls through to the defaults below and is overwritten.
                if (root != null && root.has("types") && root.get("types").isJsonArray()) {
                    List<MarketType> types = parseTypes(root.getAsJsonArray("types"));
                    if (!types.isEmpty()) {
                        return types;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A file that can't be read or parsed is left as it is, and the defaults are used.
                FactoryTycoonMod.LOGGER.warn("Failed to load market types config", e);
                return defaultTypes();
            }
        }

        // The list is built once and used for both the write and the return, so the cache matches
        // what was written.
        List<MarketType> defaults = defaultTypes();
        // save only logs its own failures, so the defaults are still returned when the file cannot
        // be written.
        save(configPath, defaults);
        return defaults;
    }

    /**
     * Entries are kept in file order, and duplicate names are not merged, so getByName can only
     * ever return the first of them.
     */
    private static List<MarketType> parseTypes(JsonArray array) {
        List<MarketType> types = new ArrayList<>();
        for (JsonElement element : array) {
            if (!element.isJsonObject()) continue;
            JsonObject obj = element.getAsJsonObject();
            // getAsString also accepts number and boolean primitives, so a name of 42 becomes
            // "42"; a JSON null is not a primitive and yields "", which drops the entry.
            String name = obj.has("name") && obj.get("name").isJsonPrimitive() ? obj.get("name").getAsString() : "";
            // A missing, non-text or blank name drops the whole entry. Non-blank names are stored
            // exactly as written, without trimming.
            if (name.isBlank()) continue;
            // A missing or non-array "sells" or "buys" yields an empty set rather than skipping
            // the entry, so the type still exists but sells or buys nothing.
            Set<ResourceLocation> sells = parseItemList(obj.get("sells"));
            Set<ResourceLocation> buys = parseItemList(obj.get("buys"));
            types.add(new MarketType(name, sells, buys));
        }
        return types;
    }

    private static Set<ResourceLocation> parseItemList(JsonElement element) {
        // This is the shared immutable empty set, so the sets inside a type cannot all be assumed
        // mutable.
        if (element == null || !element.isJsonArray()) return Collections.emptySet();
        // Insertion order is kept so that save writes ids back in the order they were read or
        // defined, and repeated ids collapse into one.
        Set<ResourceLocation> result = new LinkedHashSet<>();
        for (JsonElement entry : element.getAsJsonArray()) {
            // Arrays, objects and nulls inside the list are skipped; numbers and booleans pass as
            // text and then usually fail the registry check.
            if (!entry.isJsonPrimitive()) continue;
            // A null result here is treated as an unusable id and skipped by the check below.
            ResourceLocation id = ResourceLocation.m_135820_(entry.getAsString());
            // Ids for items that are not registered, for example from a mod that is not loaded,
            // are left out of memory but stay in the file, because a file that parses is never
            // rewritten.
            if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Builds 14 fresh types on each call; every id passes through setOf, so an id the registry
     * lacks is left out without any warning.
     */
    private static List<MarketType> defaultTypes() {
        List<MarketType> defaults = new ArrayList<>();

        // Several defaults list the same item in both sets, such as the logs here or leather for
        // the Butcher, and some items appear under more than one type, such as the shield for the
        // Blacksmith and the Woodworker.
        defaults.add(new MarketType("General Store",
                setOf("minecraft:oak_log", "minecraft:spruce_log", "minecraft:birch_log", "minecraft:cobblestone",
                        "minecraft:stone", "minecraft:dirt", "minecraft:gravel", "minecraft:sand", "minecraft:glass",
                        "minecraft:torch", "minecraft:chest", "minecraft:crafting_table", "minecraft:furnace"),
                setOf("minecraft:oak_log", "minecraft:spruce_log", "minecraft:birch_log", "minecraft:cobblestone",
                        "minecraft:stone", "minecraft:dirt", "minecraft:gravel", "minecraft:sand", "minecraft:coal")));

        defaults.add(new MarketType("Blacksmith",
                setOf("minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:copper_ingot", "minecraft:netherite_ingot",
                        "minecraft:iron_sword", "minecraft:iron_pickaxe", "minecraft:iron_axe", "minecraft:iron_shovel",
                        "minecraft:diamond_sword", "minecraft:diamond_pickaxe", "minecraft:diamond_axe", "minecraft:shield",
                        "minecraft:anvil", "minecraft:chain", "minecraft:iron_bars"),
                setOf("minecraft:raw_iron", "minecraft:raw_gold", "minecraft:raw_copper", "minecraft:iron_ingot",
                        "minecraft:gold_ingot", "minecraft:copper_ingot", "minecraft:ancient_debris",
                        "minecraft:netherite_scrap")));

        defaults.add(new MarketType("Farmer's Market",
                setOf("minecraft:wheat_seeds", "minecraft:beetroot_seeds", "minecraft:melon_seeds",
                        "minecraft:pumpkin_seeds", "minecraft:carrot", "minecraft:potato", "minecraft:bread",
                        "minecraft:cake", "minecraft:cookie", "minecraft:apple", "minecraft:golden_apple",
                        "minecraft:melon_slice", "minecraft:pumpkin_pie", "minecraft:hay_block", "minecraft:bone_meal"),
                setOf("minecraft:wheat", "minecraft:beetroot", "minecraft:carrot", "minecraft:potato",
                        "minecraft:melon", "minecraft:pumpkin", "minecraft:sugar_cane", "minecraft:cactus",
                        "minecraft:bamboo", "minecraft:cocoa_beans")));

        defaults.add(new MarketType("Butcher",
                setOf("minecraft:cooked_beef", "minecraft:cooked_porkchop", "minecraft:cooked_chicken",
                        "minecraft:cooked_mutton", "minecraft:cooked_rabbit", "minecraft:cooked_cod",
                        "minecraft:cooked_salmon", "minecraft:leather", "minecraft:rabbit_hide",
                        "minecraft:feather", "minecraft:egg"),
                setOf("minecraft:beef", "minecraft:porkchop", "minecraft:chicken", "minecraft:mutton",
                        "minecraft:rabbit", "minecraft:cod", "minecraft:salmon", "minecraft:leather",
                        "minecraft:rabbit_hide", "minecraft:feather", "minecraft:egg")));

        defaults.add(new MarketType("Jeweler",
                setOf("minecraft:diamond", "minecraft:emerald", "minecraft:amethyst_shard", "minecraft:lapis_lazuli",
                        "minecraft:quartz", "minecraft:prismarine_crystals", "minecraft:gold_ingot",
                        "minecraft:clock", "minecraft:compass", "minecraft:spyglass", "minecraft:name_tag"),
                setOf("minecraft:diamond", "minecraft:emerald", "minecraft:amethyst_shard", "minecraft:lapis_lazuli",
                        "minecraft:quartz", "minecraft:prismarine_crystals", "minecraft:gold_ingot",
                        "minecraft:gold_nugget")));

        defaults.add(new MarketType("Redstone Engineer",
                setOf("minecraft:redstone", "minecraft:redstone_torch", "minecraft:redstone_block",
                        "minecraft:repeater", "minecraft:comparator", "minecraft:piston", "minecraft:sticky_piston",
                        "minecraft:observer", "minecraft:hopper", "minecraft:dropper", "minecraft:dispenser",
                        "minecraft:lever", "minecraft:tripwire_hook", "minecraft:daylight_detector", "minecraft:target"),
                setOf("minecraft:redstone", "minecraft:redstone_block", "minecraft:slime_ball", "minecraft:honey_block")));

        defaults.add(new MarketType("Alchemist",
                setOf("minecraft:glass_bottle", "minecraft:brewing_stand", "minecraft:cauldron",
                        "minecraft:blaze_powder", "minecraft:nether_wart", "minecraft:ghast_tear",
                        "minecraft:magma_cream", "minecraft:rabbit_foot", "minecraft:phantom_membrane",
                        "minecraft:glistering_melon_slice", "minecraft:golden_carrot",
                        "minecraft:fermented_spider_eye", "minecraft:dragon_breath"),
                setOf("minecraft:nether_wart", "minecraft:blaze_rod", "minecraft:ghast_tear",
                        "minecraft:magma_cream", "minecraft:spider_eye", "minecraft:gunpowder",
                        "minecraft:glowstone_dust", "minecraft:sugar")));

        defaults.add(new MarketType("Enchanter",
                setOf("minecraft:enchanting_table", "minecraft:bookshelf", "minecraft:book",
                        "minecraft:experience_bottle", "minecraft:lapis_lazuli", "minecraft:lectern",
                        "minecraft:writable_book"),
                setOf("minecraft:book", "minecraft:paper", "minecraft:leather",
                        "minecraft:lapis_lazuli", "minecraft:ink_sac")));

        defaults.add(new MarketType("Woodworker",
                setOf("minecraft:oak_planks", "minecraft:spruce_planks", "minecraft:birch_planks",
                        "minecraft:jungle_planks", "minecraft:acacia_planks", "minecraft:dark_oak_planks",
                        "minecraft:mangrove_planks", "minecraft:cherry_planks", "minecraft:stick",
                        "minecraft:ladder", "minecraft:fence", "minecraft:oak_door", "minecraft:oak_boat",
                        "minecraft:barrel", "minecraft:composter", "minecraft:bow",
                        "minecraft:crossbow", "minecraft:shield"),
                setOf("minecraft:oak_log", "minecraft:spruce_log", "minecraft:birch_log",
                        "minecraft:jungle_log", "minecraft:acacia_log", "minecraft:dark_oak_log",
                        "minecraft:mangrove_log", "minecraft:cherry_log")));

        defaults.add(new MarketType("Mason",
                setOf("minecraft:stone_bricks", "minecraft:mossy_stone_bricks", "minecraft:cracked_stone_bricks",
                        "minecraft:smooth_stone", "minecraft:polished_granite", "minecraft:polished_diorite",
                        "minecraft:polished_andesite", "minecraft:bricks", "minecraft:terracotta",
                        "minecraft:concrete", "minecraft:quartz_block", "minecraft:prismarine",
                        "minecraft:purpur_block", "minecraft:end_stone_bricks"),
                setOf("minecraft:cobblestone", "minecraft:stone", "minecraft:granite", "minecraft:diorite",
                        "minecraft:andesite", "minecraft:deepslate", "minecraft:clay_ball", "minecraft:quartz",
                        "minecraft:prismarine_shard")));

        defaults.add(new MarketType("Nether Trader",
                setOf("minecraft:netherrack", "minecraft:nether_bricks", "minecraft:soul_sand",
                        "minecraft:soul_soil", "minecraft:basalt", "minecraft:blackstone",
                        "minecraft:glowstone", "minecraft:crying_obsidian", "minecraft:nether_wart_block",
                        "minecraft:warped_wart_block", "minecraft:shroomlight"),
                setOf("minecraft:netherrack", "minecraft:soul_sand", "minecraft:basalt", "minecraft:blackstone",
                        "minecraft:quartz", "minecraft:gold_nugget", "minecraft:blaze_rod", "minecraft:ghast_tear",
                        "minecraft:magma_cream", "minecraft:wither_skeleton_skull")));

        defaults.add(new MarketType("End Trader",
                setOf("minecraft:end_stone", "minecraft:purpur_block", "minecraft:purpur_pillar",
                        "minecraft:end_rod", "minecraft:chorus_fruit", "minecraft:popped_chorus_fruit",
                        "minecraft:ender_pearl", "minecraft:ender_eye", "minecraft:shulker_shell",
                        "minecraft:elytra", "minecraft:dragon_egg"),
                setOf("minecraft:end_stone", "minecraft:ender_pearl", "minecraft:chorus_fruit",
                        "minecraft:shulker_shell")));

        defaults.add(new MarketType("Dye Merchant",
                setOf("minecraft:white_dye", "minecraft:orange_dye", "minecraft:magenta_dye",
                        "minecraft:light_blue_dye", "minecraft:yellow_dye", "minecraft:lime_dye",
                        "minecraft:pink_dye", "minecraft:gray_dye", "minecraft:light_gray_dye",
                        "minecraft:cyan_dye", "minecraft:purple_dye", "minecraft:blue_dye",
                        "minecraft:brown_dye", "minecraft:green_dye", "minecraft:red_dye",
                        "minecraft:black_dye", "minecraft:white_wool", "minecraft:white_concrete",
                        "minecraft:white_terracotta"),
                setOf("minecraft:bone_meal", "minecraft:ink_sac", "minecraft:cocoa_beans",
                        "minecraft:lapis_lazuli", "minecraft:cactus", "minecraft:red_mushroom",
                        "minecraft:brown_mushroom")));

        defaults.add(new MarketType("Explorer's Guild",
                setOf("minecraft:map", "minecraft:compass", "minecraft:clock", "minecraft:spyglass",
                        "minecraft:lead", "minecraft:saddle", "minecraft:name_tag",
                        "minecraft:firework_rocket", "minecraft:lodestone", "minecraft:recovery_compass",
                        "minecraft:goat_horn", "minecraft:bundle"),
                setOf("minecraft:paper", "minecraft:leather", "minecraft:string", "minecraft:gunpowder",
                        "minecraft:ender_pearl", "minecraft:echo_shard", "minecraft:disc_fragment_5")));

        // This order becomes the order in the written file, and the index order that getRandom
        // draws from.
        return defaults;
    }

    /**
     * "General" differs from the default "General Store", so getByName("General") finds no listed
     * type unless the config defines one, and returns this empty type anyway; sells and buys
     * always answer false.
     */
    private static MarketType defaultFallback() {
        return new MarketType("General", Collections.emptySet(), Collections.emptySet());
    }

    // Ids that fail to parse or aren't registered items are skipped.
    private static Set<ResourceLocation> setOf(String... ids) {
        // A LinkedHashSet, matching parseItemList, so defaults and parsed types keep order and
        // drop duplicates the same way.
        Set<ResourceLocation> set = new LinkedHashSet<>();
        for (String id : ids) {
            ResourceLocation parsed = ResourceLocation.m_135820_(id);
            if (parsed != null && ForgeRegistries.ITEMS.containsKey(parsed)) {
                set.add(parsed);
            }
        }
        return set;
    }

    /**
     * Only ids that survived the registry filter reach this point, so the written file holds no
     * unregistered ids.
     */
    private static void save(Path path, List<MarketType> types) {
        JsonObject root = new JsonObject();
        JsonArray array = new JsonArray();
        for (MarketType type : types) {
            JsonObject obj = new JsonObject();
            // Names are written as stored, so a round trip keeps exact spelling and case, which
            // getByName later matches without case.
            obj.addProperty("name", type.name());
            obj.add("sells", toArray(type.sells()));
            obj.add("buys", toArray(type.buys()));
            array.add(obj);
        }
        root.add("types", array);

        try {
            // Creating the config directory first lets the write succeed on a fresh install where
            // the directory is missing.
            Files.createDirectories(path.getParent());
            // With no open options, newBufferedWriter creates the file or truncates an existing
            // one, so the old content is replaced entirely.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            FactoryTycoonMod.LOGGER.warn("Failed to write market types config", e);
        }
    }

    private static JsonArray toArray(Set<ResourceLocation> ids) {
        JsonArray array = new JsonArray();
        for (ResourceLocation id : ids) {
            // Each id is stored as a plain string, which is the primitive form parseItemList reads
            // back with getAsString.
            array.add(id.toString());
        }
        return array;
    }
}
