/*
 * Tests buying and selling run by a Market Interface of the Enchanter type, with one output hatch
 * and one input hatch placed beside it. Output hatches are filled up to their configured targets,
 * and input hatches are emptied of what the market buys. Each trade is charged to or paid into the
 * tycoon's balance, but only while a tycoon is logged in at the interface. The tests also cover
 * the limits on buying and the cases where the login is dropped.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 and 6: auto-buying into output hatches and selling from input hatches, for the logged-in tycoon. */
class MarketTradingTest {
    @TempDir
    Path world;
    private Host host;
    private MarketInterfaceBlockEntity market;
    private MarketOutputHatchBlockEntity output;
    private MarketInputHatchBlockEntity input;

    /**
     * Runs before every test, so each test gets its own world, its own Steel tycoon owned by
     * alice, and freshly placed blocks.
     */
    @BeforeEach
    void market() {
        host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:market_input_hatch 2 64 2");
        market = host.at(2, 64, 0);
        market.setMarketTypeName("Enchanter");
        output = host.at(3, 64, 0);
        input = host.at(2, 64, 2);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("minecraft", path);
    }

    @Test
    void loggedInTycoonBuysUpToTheTargetAndStopsWhenLoggedOut() {
        output.setConfigSlot(0, id("book"), 70);
        host.run("tick 6");
        // A configured target alone buys nothing while no tycoon is logged in.
        assertEquals(0, output.countItem(id("book")));
        host.run("use 2 64 0", "click Log In", "tick 6");
        assertEquals(70, output.countItem(id("book")));
        // Books cost 8 each here: buying 70 takes the 5000 starting balance to 4440, which is the
        // $4,440 the screen shows.
        assertEquals(5000 - 70 * 8, host.balance());
        String out = host.run("tick 11", "show");
        assertTrue(out.contains("[Book]") && out.contains("$4,440"), out);

        host.run("click Log Out", "tick");
        output.setConfigSlot(0, id("book"), 80);
        // After logging out, raising the target to 80 buys nothing more, so the count stays at 70.
        host.run("tick 12");
        assertEquals(70, output.countItem(id("book")));
    }

    @Test
    void loggedInTycoonSellsWhatTheMarketBuys() {
        // The hatch's menu has 27 slots above the player's 36, so hotbar slot 0 is menu slot 54.
        host.run("give minecraft:paper 64", "use 2 64 2", "tick", "slot 54 shift", "close", "put 2 64 2 1 minecraft:stone 3");
        // The paper moved by the shift-click lands in slot 0 of the input hatch, and the stone
        // sits in slot 1.
        assertEquals("64 minecraft:paper", input.getItems().getStackInSlot(0).toString());
        String out = host.run("use 2 64 0", "tick 22", "click Search", "type paper", "show");
        assertTrue(out.contains("x64"), out);
        host.run("click Log In", "tick 6");
        // Selling 64 paper at 8 each adds 512. The interface keeps none of it, and the stone stays
        // in the hatch.
        assertEquals(5000 + 64 * 8, host.balance());
        assertEquals(0, market.getInventoryCount(id("paper")));
        assertEquals(3, input.getItems().getStackInSlot(1).m_41613_());
    }

    @Test
    void buyingFollowsBalanceSpaceStockAndMarketType() {
        market.setLoggedInTycoon("Steel");
        host.run("command /factorytycoon balance set Steel 100");
        output.setConfigSlot(0, id("book"), 64);
        output.setConfigSlot(1, id("paper"), 10);
        host.run("tick");
        // With 100 in the account, 12 books cost 96 and a thirteenth would need 104, so buying
        // stops at 12 and the paper slot gets nothing.
        assertEquals(12, output.countItem(id("book")));
        assertEquals(100 - 12 * 8, host.balance());
        assertEquals(0, output.countItem(id("paper")));

        host.run("command /factorytycoon balance set Steel 100000");
        for (int slot = 1; slot < 9; slot++) {
            // Slots 1 to 8 are emptied here and refilled with full stacks of dirt below, so only
            // slot 0 has room.
            output.getItems().setStackInSlot(slot, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41852_));
        }
        host.run("put 3 64 0 1 minecraft:dirt 64", "put 3 64 0 2 minecraft:dirt 64", "put 3 64 0 3 minecraft:dirt 64",
                "put 3 64 0 4 minecraft:dirt 64", "put 3 64 0 5 minecraft:dirt 64", "put 3 64 0 6 minecraft:dirt 64",
                "put 3 64 0 7 minecraft:dirt 64", "put 3 64 0 8 minecraft:dirt 64", "tick 6");
        // Slot 0 already holds 12 books and one stack of 64 caps it, so 52 more are bought at 8
        // each.
        assertEquals(64, output.countItem(id("book")));
        assertEquals(100000 - 52 * 8, host.balance());

        // Disbanding the tycoon that is logged in clears the login within the next ticks.
        host.tycoons().disbandTycoon(host.level().m_6907_().get(0));
        host.run("tick 6");
        assertEquals("", market.getLoggedInTycoon());
    }

    @Test
    void sellingNeedsABuyingMarketAndAKnownTycoon() {
        host.run("put 2 64 2 0 minecraft:book 5", "put 2 64 2 1 minecraft:stick 5");
        // Iron is not a known tycoon, so the login is dropped and the 5 books stay unsold.
        market.setLoggedInTycoon("Iron");
        host.run("tick 6");
        assertEquals("", market.getLoggedInTycoon());
        assertEquals(5, input.getItems().getStackInSlot(0).m_41613_());

        // Lowercase steel still matches Steel: the 5 books sell for 40, and the 5 sticks are left
        // in slot 1.
        market.setLoggedInTycoon("steel");
        host.run("tick 6");
        assertEquals(5000 + 5 * 8, host.balance());
        assertEquals(5, input.getItems().getStackInSlot(1).m_41613_());
    }
}
