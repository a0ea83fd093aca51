/*
 * Builds one of each mod block around a tycoon, runs a tick, and compares the Jade tooltip text of
 * all five blocks against one expected transcript.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the Jade tooltips of the five blocks, built from the server's data. */
class JadeTooltipTest {
    @TempDir
    Path world;

    @Test
    void tooltipsShowEachBlocksServerState() {
        Host host = new Host(world).steelOwner("alice");
        // The output hatch holds 10 stone in slot 0; the input hatch holds 64 stone in slot 0 and
        // 1 dirt in slot 1.
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_input_hatch 2 64 2", "place factorytycoon:shipment_landing_pad 0 64 3",
                "put 3 64 0 0 minecraft:stone 10", "put 2 64 2 0 minecraft:stone 64", "put 2 64 2 1 minecraft:dirt 1");
        MarketInterfaceBlockEntity market = host.at(2, 64, 0);
        market.setMarketTypeName("Mason");
        // Market type and login are set directly on the block entity rather than through a screen.
        market.setLoggedInTycoon("Steel");
        ((MarketOutputHatchBlockEntity) host.at(3, 64, 0)).setConfigSlot(4, new ResourceLocation("minecraft:torch"), 5);
        // Stone is sold to Steel at once; the hatch's number shows before its menu is ever opened.
        host.run("tick");

        // Items: 1 on the input hatch is the dirt left after the 64 stone is sold, while
        // Configured: 1 items counts the single torch entry set at slot 4.
        assertEquals("""
                > tooltip 0 64 0
                  | Computer
                  | Tycoon Management Terminal
                > tooltip 2 64 0
                  | Market Interface
                  | Owner: Steel
                  | Type: Mason
                  | Logged In: Steel
                  | Storage: 1/27 types
                > tooltip 3 64 0
                  | Market Output Hatch
                  | Status: Linked
                  | Hatch #1
                  | Configured: 1 items
                  | Items: 10
                > tooltip 2 64 2
                  | Market Input Hatch
                  | Status: Linked
                  | Items: 1
                > tooltip 0 64 3
                  | Shipment Landing Pad
                  | Owner: Steel
                  | Status: Idle
                """, host.run("tooltip 0 64 0", "tooltip 2 64 0", "tooltip 3 64 0", "tooltip 2 64 2", "tooltip 0 64 3"));
    }
}
