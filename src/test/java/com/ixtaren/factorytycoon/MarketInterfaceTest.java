/*
 * Checks the Market Interface and its screen. A fresh interface gets one of the configured market
 * types and its owner's tycoon name, and only tycoon members may open it. The screen lists nearby
 * output hatches, searches the market's items, handles log in and log out, and edits a hatch's
 * config slots through key and mouse input. The second test shows that picking a hatch in the
 * screen decides which hatch a shift-click takes items from.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the Market Interface: its type, who may open it, and its screen. */
class MarketInterfaceTest {
    @TempDir
    Path world;

    @Test
    void marketScreenShowsTheMarketAndEditsHatchConfig() {
        Host host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:market_interface 2 64 0");
        MarketInterfaceBlockEntity market = host.at(2, 64, 0);
        assertTrue(MarketTypeConfig.getTypes().stream().anyMatch(t -> t.name().equals(market.getMarketTypeName())));
        assertEquals("Steel", market.getTycoonName());

        // Alice sees an empty hatch list, while bob, who belongs to no tycoon, is turned away.
        String out = host.run("use 2 64 0", "player bob", "use 2 64 0");
        assertTrue(out.contains("No output hatches nearby.") && out.contains("Join a tycoon before using this."), out);

        market.setMarketTypeName("Enchanter");
        host.run("as alice", "place factorytycoon:market_output_hatch 3 64 0", "place factorytycoon:market_input_hatch 2 64 2",
                "put 2 64 2 0 minecraft:paper 64", "tick");
        out = host.run("use 2 64 0", "tick 11", "show");
        assertTrue(out.contains("Market Interface - Enchanter") && out.contains("$5,000") && out.contains("Not logged in")
                && out.contains("#1 @ 3, 64, 0") && out.contains("Enchant..") && out.contains("[Log In]"), out);

        // Searching for paper leaves only Paper in the list and hides the enchanting entries.
        out = host.run("click Search", "type paper", "show");
        assertTrue(out.contains("| Paper  @") && out.contains("x64") && !out.contains("Enchant.."), out);

        out = host.run("click Log In", "tick 11", "show");
        assertEquals("Steel", market.getLoggedInTycoon());
        assertTrue(out.contains("| Steel  @") && out.contains("[Log Out]"), out);

        MarketOutputHatchBlockEntity hatch = host.at(3, 64, 0);
        // Five backspaces erase the five letters of the earlier search. Clicking Book then fills
        // config slot 0 with a default target of 64.
        host.run("click Search", "key 259", "key 259", "key 259", "key 259", "key 259", "key 256", "clickat 117 66", "show", "clicktext Book");
        assertEquals(new MarketOutputHatchBlockEntity.ConfigEntry(new ResourceLocation("minecraft:book"), 64), hatch.getConfigSlot(0));
        // Two backspaces clear the two digits of 64 before 10 is typed, and key 257 (Enter)
        // commits the value.
        host.run("key 259", "key 259", "type 10", "key 257");
        assertEquals(10, hatch.getConfigSlot(0).targetAmount());
        // Clicking the same spot with the extra button argument 1 empties the slot again.
        host.run("clickat 117 66 1");
        assertNull(hatch.getConfigSlot(0).itemId());

        // Logging out leaves the empty string, not null, as the logged-in name.
        host.run("click Log Out", "tick");
        assertEquals("", market.getLoggedInTycoon());
    }

    @Test
    void choosingAHatchMovesThatHatchsSlotsOnTheServer() {
        Host host = new Host(world).steelOwner("alice");
        // The two hatches are listed as #1 and #2. Choosing #2 makes the shift-click take its 7
        // dirt into the inventory, while the 5 stone in the other hatch stays.
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_output_hatch 3 64 1", "put 3 64 0 0 minecraft:stone 5", "put 3 64 1 0 minecraft:dirt 7",
                "tick", "use 2 64 0", "tick 11", "show", "clicktext #2 @ 3, 64, 1", "slot 0 shift", "tick");
        assertEquals("5 minecraft:stone", ((MarketOutputHatchBlockEntity) host.at(3, 64, 0)).getItems().getStackInSlot(0).toString());
        assertTrue(((MarketOutputHatchBlockEntity) host.at(3, 64, 1)).getItems().getStackInSlot(0).m_41619_());
        assertTrue(host.run("inventory").contains("7 Dirt"));
    }
}
