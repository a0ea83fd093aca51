/*
 * Checks every config loader against a temporary config folder: first use writes defaults, bad
 * entries are dropped or replaced, and some bad files are left exactly as written. Each loader
 * caches its result, so a step empties the caches, writes a file, then reads through the loader
 * again. The compass config is reset through its own reload, while the other loaders have their
 * cache fields nulled by reflection.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.item.MarketCompassConfig;
import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;
import com.ixtaren.factorytycoon.common.shipment.ShipmentDelayConfig;
import com.ixtaren.factorytycoon.common.worldgen.ModStructures;
import com.ixtaren.factorytycoon.common.worldgen.StructureSpawnConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config loaders: defaults written on first use, fallbacks for missing or bad values, and kept edits. */
class ConfigFilesTest {
    @TempDir
    Path world;
    @TempDir
    Path config;

    /** The loaders cache for the rest of the process; a fresh load needs their caches emptied. */
    private static void forget() throws ReflectiveOperationException {
        // Nulls each named static cache field, including both the common and the client shipment
        // cost loaders; renaming any of these fields makes every test here fail with a reflection
        // error.
        for (Map.Entry<Class<?>, String> cache : Map.<Class<?>, String>of(MarketTypeConfig.class, "cachedTypes", ShipmentCostConfig.class,
                "cachedCosts", com.ixtaren.factorytycoon.client.shipment.ShipmentCostConfig.class, "cachedCosts", ShipmentDelayConfig.class, "cachedBaseDelayTicks", StructureSpawnConfig.class, "cachedConfig").entrySet()) {
            Field field = cache.getKey().getDeclaredField(cache.getValue());
            field.setAccessible(true);
            field.set(null, null);
        }
        // The compass config is dropped through its public reload instead.
        MarketCompassConfig.reload();
    }

    @BeforeEach
    void useOwnConfigFolder() throws ReflectiveOperationException {
        // Creating a host boots the mod with the shared config folder before this test's folder
        // takes its place.
        new Host(world);
        FMLPaths.CONFIGDIR.set(config);
        forget();
    }

    @AfterEach
    void restore() throws ReflectiveOperationException {
        // Puts back the shared folder the other tests use, and empties the caches so nothing
        // loaded from this test's folder leaks into them.
        FMLPaths.CONFIGDIR.set(Host.CONFIG);
        forget();
    }

    private void write(String file, String json) throws IOException {
        Files.writeString(config.resolve(file), json);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }

    @Test
    void marketTypesDefaultFilterAndFallBack() throws Exception {
        // The folder starts empty, so this read writes the defaults.
        assertEquals(14, MarketTypeConfig.getTypes().size());
        assertTrue(Files.readString(config.resolve("factorytycoon_markets.json")).contains("\"Dye Merchant\""));
        // Lookup ignores case and the trailing space: "mason " finds Mason, which sells bricks but
        // not concrete.
        MarketTypeConfig.MarketType mason = MarketTypeConfig.getByName("mason ");
        assertFalse(mason.sells(id("concrete")));
        assertTrue(mason.sells(id("bricks")));

        forget();
        // Of this file only Tiny survives, selling just book: the unknown item, the number and the
        // malformed id are dropped, as are the blank-named type and the bare 7.
        write("factorytycoon_markets.json", "{\"types\": [{\"name\": \"Tiny\", \"sells\": [\"minecraft:book\", \"minecraft:nothing\", 5, \"Bad Id\"]},"
                + " {\"name\": \" \"}, 7]}");
        assertEquals(List.of("Tiny"), MarketTypeConfig.getTypes().stream().map(MarketTypeConfig.MarketType::name).toList());
        assertEquals(Set.of(id("book")), MarketTypeConfig.getByName("TINY").sells());
        assertTrue(MarketTypeConfig.getByName("Tiny").buys().isEmpty());
        // An unknown name falls back to the General type, and a type with no buys entry has an
        // empty set.
        assertEquals("General", MarketTypeConfig.getByName("Huge").name());

        forget();
        // An empty type list counts as no config: the defaults return and the file is rewritten
        // with them.
        write("factorytycoon_markets.json", "{\"types\": []}");
        assertEquals(14, MarketTypeConfig.getTypes().size());
        assertTrue(Files.readString(config.resolve("factorytycoon_markets.json")).contains("General Store"));

        forget();
        // Malformed JSON also yields the defaults, but the file is left exactly as written.
        write("factorytycoon_markets.json", "{\"types\": [");
        assertEquals(14, MarketTypeConfig.getTypes().size());
        assertEquals("{\"types\": [", Files.readString(config.resolve("factorytycoon_markets.json")));
    }

    @Test
    void shipmentCostsDefaultRegenerateAndKeepEdits() throws Exception {
        Map<ResourceLocation, Integer> costs = ShipmentCostConfig.getCosts();
        // Sample default costs; air gets no entry.
        assertEquals(625, costs.get(id("diamond_sword")));
        assertEquals(6, costs.get(id("gold_nugget")));
        assertEquals(12, costs.get(id("golden_apple")));
        assertEquals(54, costs.get(id("redstone_block")));
        assertFalse(costs.containsKey(id("air")));
        assertTrue(Files.readString(config.resolve("factorytycoon_shipment_costs.json")).contains("\"minecraft:iron_ingot\": 40"));

        forget();
        // With only stick and book in the file, iron_ingot still reads its default of 40.
        write("factorytycoon_shipment_costs.json", "{\"minecraft:stick\": 10, \"minecraft:book\": 10}");
        assertEquals(40, ShipmentCostConfig.getCost(id("iron_ingot")));

        forget();
        // Here iron_ingot reads 0 instead, the negative stick cost reads as 0, and the array for
        // paper reads as 0 too.
        write("factorytycoon_shipment_costs.json", "{\"minecraft:stick\": -5, \"minecraft:book\": 20, \"minecraft:paper\": [1]}");
        assertEquals(0, ShipmentCostConfig.getCost(id("stick")));
        assertEquals(20, ShipmentCostConfig.getCost(id("book")));
        assertEquals(0, ShipmentCostConfig.getCost(id("iron_ingot")) + ShipmentCostConfig.getCost(id("paper")));

        forget();
        // A string value brings back the defaults, with iron_ingot at 40, and the client loader
        // reads stick as 10.
        write("factorytycoon_shipment_costs.json", "{\"minecraft:stick\": \"ten\"}");
        assertEquals(40, ShipmentCostConfig.getCost(id("iron_ingot")));
        assertEquals(10, com.ixtaren.factorytycoon.client.shipment.ShipmentCostConfig.getCost(id("stick")));
    }

    @Test
    void delayCompassAndStructureConfigsFallBackToDefaults() throws Exception {
        assertEquals(1200, ShipmentDelayConfig.getBaseDelayTicks());
        forget();
        // A delay of 0 reads as 1, and the 1 is written back to the file.
        write("factorytycoon_shipment_delay.json", "{\"baseDelayTicks\": 0}");
        assertEquals(1, ShipmentDelayConfig.getBaseDelayTicks());
        assertTrue(Files.readString(config.resolve("factorytycoon_shipment_delay.json")).contains("\"baseDelayTicks\": 1"));
        forget();
        // A non-number reads as the default 1200, and the file keeps the user's text.
        write("factorytycoon_shipment_delay.json", "{\"baseDelayTicks\": \"soon\"}");
        assertEquals(1200, ShipmentDelayConfig.getBaseDelayTicks());
        assertTrue(Files.readString(config.resolve("factorytycoon_shipment_delay.json")).contains("soon"));

        assertEquals(List.of("factorytycoon:marketsmall", "factorytycoon:marketlarge"), MarketCompassConfig.getConfig().trackedStructures());
        assertTrue(Files.readString(config.resolve("factorytycoon_market_compass.json")).contains("/reload"));
        // Written while the value is cached, so the next read still returns the two defaults.
        write("factorytycoon_market_compass.json", "{\"trackedStructures\": []}");
        assertEquals(2, MarketCompassConfig.getConfig().trackedStructures().size());
        // reload drops the cache and the next read loads the file; an empty list is kept here,
        // unlike the empty market type list.
        MarketCompassConfig.reload();
        assertEquals(List.of(), MarketCompassConfig.getConfig().trackedStructures());
        MarketCompassConfig.reload();
        // A file without the key reads as the defaults and is not rewritten.
        write("factorytycoon_market_compass.json", "{\"other\": 1}");
        assertEquals(2, MarketCompassConfig.getConfig().trackedStructures().size());
        assertFalse(Files.readString(config.resolve("factorytycoon_market_compass.json")).contains("trackedStructures"));
        MarketCompassConfig.reload();
        // Non-string entries are dropped, leaving only the village.
        write("factorytycoon_market_compass.json", "{\"trackedStructures\": [\"minecraft:village\", {}]}");
        assertEquals(List.of("minecraft:village"), MarketCompassConfig.getConfig().trackedStructures());
        MarketCompassConfig.reload();
        // Malformed JSON falls back to the two defaults.
        write("factorytycoon_market_compass.json", "{\"trackedStructures\": [");
        assertEquals(2, MarketCompassConfig.getConfig().trackedStructures().size());

        write("factorytycoon_structures.json", "{\"marketSmallSpacing\": 60, \"marketLargeEnabled\": false}");
        // Against the defaults seen below (40, 8, 64, 12, true, true), only the spacing and the
        // last flag change.
        assertEquals(new StructureSpawnConfig.StructureConfig(60, 8, 64, 12, true, false), StructureSpawnConfig.getConfig());
        // init writes the structure sets into the config's datapack folder; the disabled large
        // market gets no file.
        ModStructures.init();
        Path sets = config.resolve("factorytycoon_structures_datapack/data/factorytycoon/worldgen/structure_set");
        assertTrue(Files.readString(sets.resolve("marketsmall.json")).contains("\"spacing\": 60"));
        assertFalse(Files.exists(sets.resolve("marketlarge.json")));

        forget();
        write("factorytycoon_structures.json", "{\"marketSmallSpacing\": \"wide\"}");
        // An unreadable spacing gives the full defaults, and the file keeps "wide".
        assertEquals(new StructureSpawnConfig.StructureConfig(40, 8, 64, 12, true, true), StructureSpawnConfig.getConfig());
        assertTrue(Files.readString(config.resolve("factorytycoon_structures.json")).contains("wide"));
    }
}
