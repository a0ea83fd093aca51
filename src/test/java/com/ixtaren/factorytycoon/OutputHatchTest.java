/*
 * Checks output hatch numbering and linking. Each hatch is numbered in the list of its nearest
 * Market Interface, shows that number in its screen title and reports Linked in its tooltip. A
 * hatch with no interface nearby has no number and is not linked.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: output hatches: nine slots, numbered in their market's list, linked to the nearest interface. */
class OutputHatchTest {
    @TempDir
    Path world;

    @Test
    void hatchesAreNumberedByTheirNearestMarket() {
        Host host = new Host(world).steelOwner("alice");
        // The hatch at 3, 64, 1 is placed first yet comes out as #2, so numbering is not placement
        // order; its neighbour at 3, 64, 0 is only one block from the interface at 2, 64, 0.
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_interface 40 64 0",
                "place factorytycoon:market_output_hatch 3 64 1", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_output_hatch 38 64 0", "tick");

        // Nine slots above the player's 36: hotbar slot 0 is menu slot 36.
        String out = host.run("give minecraft:stone 20", "use 3 64 1", "tick", "show", "slot 36 shift", "close");
        assertTrue(out.contains("screen: ContainerScreen \"Market Output Hatch #2\""), out);
        MarketOutputHatchBlockEntity second = host.at(3, 64, 1);
        assertEquals("20 minecraft:stone", second.getItems().getStackInSlot(0).toString());

        // The hatch at 38 is 2 blocks from the interface at 40 and 36 from the one at 2, so it is
        // #1 for the interface at 40.
        out = host.run("at 38 64 0", "use 38 64 0", "tick", "show", "tooltip 38 64 0");
        assertTrue(out.contains("\"Market Output Hatch #1\"") && out.contains("Status: Linked"), out);
        assertTrue(((MarketOutputHatchBlockEntity) host.at(38, 64, 0)).hasLinkedInterface());

        // At 100, 64, 100 neither interface is near, so the title has no number.
        out = host.run("place factorytycoon:market_output_hatch 100 64 100", "at 100 64 100", "use 100 64 100", "tick", "show",
                "tooltip 100 64 100");
        assertTrue(out.contains("\"Market Output Hatch\"") && out.contains("Status: Not Linked"), out);
    }
}
