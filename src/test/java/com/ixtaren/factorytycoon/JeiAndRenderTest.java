/*
 * Checks the JEI integration and the render pass through the test host. The first test compares
 * the market-selling recipes with the sold items of every configured market type, then checks how
 * one recipe is drawn, including trimming of long seller lists. The second places each block,
 * reads the render log, orders a shipment to see the pad's clip change, moves the game time to see
 * the light value change, and renders the five block items.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.integration.jei.MarketSellingCategory;
import com.ixtaren.factorytycoon.integration.jei.MarketSellingRecipe;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.library.load.PluginLoader;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 13: the JEI market category, and the block and item renderers. */
class JeiAndRenderTest {
    @TempDir
    Path world;

    @Test
    void jeiShowsOneRecipePerSoldItemWithItsMarkets() {
        new Host(world);
        // The union of every type's sold ids; an item sold by two markets appears once.
        Set<ResourceLocation> sold = MarketTypeConfig.getTypes().stream().flatMap(t -> t.sells().stream()).collect(Collectors.toSet());
        List<Object> recipes = PluginLoader.recipes(MarketSellingCategory.RECIPE_TYPE);
        assertEquals(sold, recipes.stream().map(r -> ((MarketSellingRecipe) r).itemId()).collect(Collectors.toSet()));
        // Equal sizes as well as equal sets means no item gets two recipes.
        assertEquals(sold.size(), recipes.size());
        // The first catalyst is the Market Interface item, checked by its display name.
        assertEquals("Market Interface", PluginLoader.catalysts(MarketSellingCategory.RECIPE_TYPE).get(0).m_41786_().getString());
        assertEquals(3, PluginLoader.ingredientInfo().size());

        MarketSellingRecipe lapis = recipes.stream().map(r -> (MarketSellingRecipe) r)
                .filter(r -> r.itemId().toString().equals("minecraft:lapis_lazuli")).findFirst().orElseThrow();
        PluginLoader.Shown shown = PluginLoader.show(MarketSellingCategory.RECIPE_TYPE, lapis, 80, 60);
        assertEquals("Market Interface", shown.title());
        assertEquals("[1 minecraft:lapis_lazuli]", shown.slots().get(0).getItemStacks().toString());
        // Price and header first, then one line per selling market.
        assertEquals(List.of("Price: $12", "Sold by:", "Jeweler", "Enchanter"), shown.drawn().stream().map(d -> d.text()).toList());
        assertEquals(List.of(), shown.tooltip());

        // Past two markets the list is cut short, and the full list moves to the tooltip over it.
        MarketSellingRecipe many = new MarketSellingRecipe(lapis.output(), lapis.itemId(), 12,
                List.of("Jeweler", "A Market Whose Name Is Far Too Long To Fit In The Recipe Area Of JEI", "Third"));
        shown = PluginLoader.show(MarketSellingCategory.RECIPE_TYPE, many, 80, 60);
        // With three sellers, the first is drawn whole, the over-long second is cut to "A Market
        // Whose Name Is Far...", and the one left over becomes "...and 1 more".
        assertEquals(List.of("Price: $12", "Sold by:", "Jeweler", "A Market Whose Name Is Far...", "...and 1 more"),
                shown.drawn().stream().map(d -> d.text()).toList());
        // The tooltip keeps every name untrimmed, each indented two spaces under a yellow heading,
        // written with section-sign formatting codes.
        assertEquals(List.of("\u00a7eSold by:", "  \u00a77Jeweler", "  \u00a77A Market Whose Name Is Far Too Long To Fit In The Recipe Area Of JEI",
                "  \u00a77Third"), shown.tooltip());
        // With 30 in place of 60, the same recipe gives no tooltip.
        assertEquals(List.of(), PluginLoader.show(MarketSellingCategory.RECIPE_TYPE, many, 80, 30).tooltip());
    }

    @Test
    void renderPassDrawsEachBlockWithTheLevelsLightAndThePadsDelivery() {
        Host host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_input_hatch 2 64 2", "place factorytycoon:shipment_landing_pad 1 64 1", "tick");
        String out = host.run("render");
        // Only the computer and pad lines pin a light value; the pad line also shows its Empty
        // loop before any delivery.
        for (String line : List.of("factorytycoon:computer at 0, 64, 0: model factorytycoon:geo/computer.geo.json, entity_cutout(factorytycoon:textures/block/computer.png), light 15728640",
                "factorytycoon:market_interface at 2, 64, 0: model factorytycoon:geo/market_interface.geo.json, entity_cutout(factorytycoon:textures/block/marketinterface.png)",
                "factorytycoon:market_output_hatch at 3, 64, 0: model factorytycoon:geo/market_hatch.geo.json, entity_cutout(factorytycoon:textures/block/marketoutputhatch.png)",
                "factorytycoon:market_input_hatch at 2, 64, 2: model factorytycoon:geo/market_hatch.geo.json, entity_cutout(factorytycoon:textures/block/marketinputhatch.png)",
                "factorytycoon:shipment_landing_pad at 1, 64, 1: model factorytycoon:geo/shipment_pad.geo.json, entity_cutout_no_cull(factorytycoon:textures/block/shipment_pad.png), light 15728640, colour 1.0/1.0/1.0/1.0, playing Empty (loop)")) {
            // Each line is checked separately, so the log's order does not matter here.
            assertTrue(out.contains(line), line + "\n" + out);
        }

        // Orders one stick shipment through the pad's screen; the Delay field is edited with four
        // key 259 presses and then 2.
        host.run("use 1 64 1", "tick", "click Search", "type stick", "tick", "show", "clicktext Stick", "click Delay",
                "key 259", "key 259", "key 259", "key 259", "type 2", "click Order Shipment", "tick 2");
        out = host.run("render", "render");
        // The Shipment clip plays once, and an Empty loop appears after it in the output, so the
        // pad falls back to idle.
        assertTrue(out.contains("playing Shipment (once)") && out.lastIndexOf("playing Empty (loop)") > out.indexOf("playing Shipment (once)"), out);
        host.level().setGameTime(13000);
        // After game time 13000 and a tick, some block renders with light 4194304 instead.
        assertTrue(host.run("tick", "render").contains("light 4194304"));

        String[] ids = {"computer", "market_interface", "market_input_hatch", "market_output_hatch", "shipment_landing_pad"};
        for (int slot = 0; slot < ids.length; slot++) {
            // One give per block id; slot serves only as the index.
            host.run("give factorytycoon:" + ids[slot]);
        }
        out = host.run("render");
        for (String id : ids) {
            assertTrue(out.contains("factorytycoon:" + id + " at 0, 0, 0: ") , id + "\n" + out);
        }
        // Split with limit -1 keeps trailing pieces, so pieces minus one counts the item lines at
        // 0, 0, 0 that carry light 15728880, which must be exactly five.
        assertEquals(5, out.split("at 0, 0, 0: .*light 15728880", -1).length - 1, out);
    }
}
