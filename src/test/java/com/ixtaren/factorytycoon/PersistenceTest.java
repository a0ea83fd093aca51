/*
 * Builds a world with a pending join request, market blocks holding items and settings, and a
 * shipment in flight, then restarts the host. After the restart it checks the balance, the join
 * request, the block entity contents and config, and the shipment's countdown and auto-repeat
 * flag. A second restart in the middle of the countdown shows the delivery still arrives after the
 * expected number of ticks.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.network.ShipmentRequestC2SPacket;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 14: tycoons, join requests, shipments and block entity contents survive a save and a restart. */
class PersistenceTest {
    @TempDir
    Path world;

    @Test
    void everythingSavedComesBackAfterARestart() {
        Host host = new Host(world).steelOwner("alice");
        // Offline players get this name-based UUID, so it matches the id stored for bob's join
        // request.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:bob".getBytes());
        // Bob asks to join Steel through the Computer screen, then alice places the four blocks
        // and fills one slot in each hatch.
        host.run("player bob", "use 0 64 0", "tick", "click Tycoon name", "type Steel", "click Request Join", "tick", "close", "as alice",
                "place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_input_hatch 2 64 2", "place factorytycoon:shipment_landing_pad 1 64 1",
                "put 2 64 2 5 minecraft:dirt 9", "put 3 64 0 8 minecraft:stone 4");
        ((MarketInterfaceBlockEntity) host.at(2, 64, 0)).setMarketTypeName("Mason");
        ((MarketInterfaceBlockEntity) host.at(2, 64, 0)).setLoggedInTycoon("Steel");
        ((MarketOutputHatchBlockEntity) host.at(3, 64, 0)).setConfigSlot(2, new ResourceLocation("minecraft:torch"), 7);
        // The order of 3 sticks is due in 50 ticks, so 40 remain after the 10 ticks below.
        ModNetwork.sendToServer(new ShipmentRequestC2SPacket(new ResourceLocation("minecraft:stick"), 3, 50, new BlockPos(1, 64, 1), true));
        host.run("tick 10");
        // This is read after the order has been placed, and the restart must keep it unchanged.
        long balance = host.balance();

        host.run("restart");
        assertEquals(balance, host.balance());
        // The request must be kept on both sides: in Steel's request set and as bob's pending
        // tycoon.
        assertEquals(Set.of(bob), host.tycoons().getJoinRequests("Steel"));
        assertEquals("Steel", host.tycoons().getPendingJoinRequest(bob).orElseThrow());
        MarketInterfaceBlockEntity market = host.at(2, 64, 0);
        assertEquals("Mason/Steel/Steel", market.getMarketTypeName() + "/" + market.getLoggedInTycoon() + "/" + market.getTycoonName());
        MarketOutputHatchBlockEntity output = host.at(3, 64, 0);
        assertEquals("4 minecraft:stone", output.getItems().getStackInSlot(8).toString());
        assertEquals(new MarketOutputHatchBlockEntity.ConfigEntry(new ResourceLocation("minecraft:torch"), 7), output.getConfigSlot(2));
        assertEquals("9 minecraft:dirt", ((MarketInputHatchBlockEntity) host.at(2, 64, 2)).getItems().getStackInSlot(5).toString());
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);
        assertEquals("Steel", pad.getTycoonName());
        assertEquals(40, pad.getPendingRemaining());
        assertTrue(pad.isPendingAutoRepeat());

        host.run("tick 10", "restart", "tick");
        pad = host.at(1, 64, 1);
        // 40 minus 10 ticks, minus the one tick after the second restart, leaves 29.
        assertEquals(29, pad.getPendingRemaining());
        host.run("tick 29");
        // The final 29 ticks end the countdown, and all 3 sticks land in slot 0 of the pad.
        assertEquals("3 minecraft:stick", pad.m_8020_(0).toString());
    }
}
