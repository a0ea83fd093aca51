/*
 * Boots the mod through a fresh host and checks what start-up leaves behind. It looks for registry
 * entries for the blocks, items, block entity types, menus and the market interface processor. It
 * checks the contents of two creative tabs and the structure config and datapack files written
 * under the config folder. Finally, a working network round trip is shown through the Computer
 * screen.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: the loader boots the mod: registrations, creative tabs, network and config files. */
class ModStartTest {
    @TempDir
    Path world;

    @Test
    void bootRegistersEverythingAndWritesTheConfigFolder() {
        Host host = new Host(world);
        // Each of these five ids must have a block, an item and a block entity type registered
        // under the same key.
        for (String id : List.of("computer", "shipment_landing_pad", "market_interface", "market_input_hatch", "market_output_hatch")) {
            ResourceLocation key = new ResourceLocation("factorytycoon", id);
            assertTrue(ForgeRegistries.BLOCKS.containsKey(key) && ForgeRegistries.ITEMS.containsKey(key)
                    && ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(key), id);
        }
        for (String menu : List.of("computer", "shipment_landing_pad", "market_interface")) {
            assertTrue(ForgeRegistries.MENU_TYPES.containsKey(new ResourceLocation("factorytycoon", menu)), menu);
        }
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("factorytycoon", "market_compass")));
        assertTrue(ForgeRegistries.byKey(Registries.f_256983_).containsKey(new ResourceLocation("factorytycoon", "market_interface_processor")));

        // One tab holds six display items; the other lists the compass first, as a single stack.
        assertEquals(6, ModLoader.creativeTabs().get(CreativeModeTabs.f_257028_).getDisplayItems().size());
        assertEquals("1 Market Compass", ModLoader.creativeTabs().get(CreativeModeTabs.f_256869_).getDisplayItems().get(0).m_41613_()
                + " " + ModLoader.creativeTabs().get(CreativeModeTabs.f_256869_).getDisplayItems().get(0).m_41786_().getString());

        // The structure config and its datapack, with one structure set file per market size, must
        // exist right after boot.
        assertTrue(Files.exists(Host.CONFIG.resolve("factorytycoon_structures.json")));
        Path sets = Host.CONFIG.resolve("factorytycoon_structures_datapack/data/factorytycoon/worldgen/structure_set");
        assertTrue(Files.exists(sets.resolve("marketsmall.json")) && Files.exists(sets.resolve("marketlarge.json")));
        assertTrue(Files.exists(Host.CONFIG.resolve("factorytycoon_structures_datapack/pack.mcmeta")));

        // The network is up: a packet the Computer screen sends reaches the server and comes back.
        String out = host.steelOwner("alice").run("use 0 64 0", "tick", "show");
        // The screen can show the tycoon name only after the server has answered the screen's
        // request.
        assertTrue(out.contains("Tycoon: Steel"), out);
    }
}
