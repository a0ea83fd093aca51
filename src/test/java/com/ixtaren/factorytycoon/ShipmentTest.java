/*
 * Drives the landing pad screen in a Host world with two neighbouring pads, at 1 64 1 and 1 64 2,
 * for tycoon Steel, which alice owns. Each test places orders through typed and clicked screen
 * steps or queues them directly. It then reads tooltips, the balance and both pads' block entities
 * to check charging, countdown, landing, auto-repeat, cancel, overflow into the neighbour and
 * dropped items, and the refusals for missing balance or space.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.shipment.ShipmentPricing;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: ordering shipments on the landing pad screen, their countdown, delivery, repeat and cancel. */
class ShipmentTest {
    @TempDir
    Path world;
    private Host host;

    @BeforeEach
    void pads() {
        host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:shipment_landing_pad 1 64 1", "place factorytycoon:shipment_landing_pad 1 64 2");
    }

    @Test
    void orderFromTheScreenCountsDownLandsRepeatsAndCancels() {
        // bob is not in Steel, so his use of the pad is refused; "as alice" switches back for the
        // steps that follow.
        String out = host.run("player bob", "use 1 64 1", "as alice");
        assertTrue(out.contains("Not a member of this tycoon."), out);

        // Picks iron ingots through the search, enters an amount of 10 and a delay of 40, turns
        // auto-repeat on and orders, then lets 20 ticks pass.
        host.run("use 1 64 1", "tick", "click Search", "type iron ingot", "tick", "show", "clicktext Iron Ingot",
                "click Amount", "key 259", "type 10", "click Delay", "key 259", "key 259", "key 259", "key 259", "key 259", "type 40",
                "click Auto: Off", "click Order Shipment", "tick 20");
        long total = ShipmentPricing.calculateTotal(40, 10, 40);
        // The tycoon starts at 5000, and one order has been charged before anything lands.
        assertEquals(5000 - total, host.balance());
        out = host.run("show", "tooltip 1 64 1");
        // Halfway through the 40-tick delay, the tooltip offers a cancel and shows auto-repeat as
        // on but inactive while this order counts down.
        assertTrue(out.contains("[Cancel Shipment]") && out.contains("[Auto: On (inactive)]") && out.contains("Progress: 20/40"), out);

        // Landing re-orders at once; the new order starts counting down on the next tick.
        host.run("tick 21");
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);
        // Of the 21 ticks, 20 end the countdown, and the landing re-orders and charges a second
        // time; the extra tick leaves 39 of 40 on the new order.
        assertEquals("10 minecraft:iron_ingot", pad.m_8020_(0).toString());
        assertEquals(5000 - 2 * total, host.balance());
        assertEquals(39, pad.getPendingRemaining());

        // The cancel clears the pending item both on the server pad and on the pad read through
        // the client-side Minecraft level. The screen keeps auto-repeat on and offers a new order.
        out = host.run("click Cancel Shipment", "tick", "show");
        assertNull(pad.getPendingItemId());
        assertNull(((ShipmentLandingPadBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(1, 64, 1))).getPendingItemId());
        assertTrue(out.contains("[Order Shipment]") && out.contains("[Auto: On]"), out);
        // After a cancel no repeat fires and nothing is refunded: over 60 ticks the stack stays at
        // 10 and the balance still shows two charges.
        host.run("tick 60");
        assertEquals(10, pad.m_8020_(0).m_41613_());
        assertEquals(5000 - 2 * total, host.balance());
    }

    @Test
    void deliveryFillsThePadThenItsNeighbourThenDropsTheRest() {
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);
        ShipmentLandingPadBlockEntity neighbour = host.at(1, 64, 2);
        // Every neighbour slot gets a full dirt stack except slot 26, which gets f_41583_. The pad
        // slots set here are all overwritten just below, with 10 eggs in slot 0 and dirt
        // everywhere else.
        for (int slot = 0; slot < 27; slot++) {
            pad.m_6836_(slot, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_41852_));
            neighbour.m_6836_(slot, slot == 26 ? net.minecraft.world.item.ItemStack.f_41583_ : new net.minecraft.world.item.ItemStack(
                    net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:dirt")), 64));
        }
        pad.m_6836_(0, new net.minecraft.world.item.ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:egg")), 10));
        for (int slot = 1; slot < 27; slot++) {
            pad.m_6836_(slot, new net.minecraft.world.item.ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:dirt")), 64));
        }
        // Room for eggs: 6 on the pad and 16 in the neighbour's empty slot.
        assertEquals(22, ShipmentLandingPadBlockEntity.getAvailableSpace(host.level(), new BlockPos(1, 64, 1),
                new net.minecraft.world.item.ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:egg")))));
        // 30 eggs meet 22 free places: 6 top slot 0 up to 16, 16 fill the neighbour's slot 26, and
        // the remaining 8 drop as one item entity.
        ShipmentSavedData.get(host.level()).queueShipment(new ResourceLocation("minecraft:egg"), 30, 2, new BlockPos(1, 64, 1), "Steel", true);
        host.run("tick 2");
        assertEquals(16, pad.m_8020_(0).m_41613_());
        assertEquals(16, neighbour.m_8020_(26).m_41613_());
        ItemEntity dropped = (ItemEntity) host.level().entities().get(0);
        assertEquals("8 minecraft:egg", dropped.m_32055_().toString());
        // The drop appears at y 65.0, one above the pad block at y 64.
        assertEquals(65.0, dropped.m_20186_());
        // The repeat needs room for the whole amount, so it is not ordered or charged.
        host.run("tick 4");
        // The balance is still the starting 5000, so the directly queued shipment was never
        // charged either.
        assertEquals(5000, host.balance());
        assertNull(pad.getPendingItemId());
    }

    @Test
    void orderIsRefusedWithoutRoomOrBalance() {
        // With 30 in the balance, the iron ingot order at the screen's starting amount and delay
        // costs more, so it is refused.
        host.run("command /factorytycoon balance set Steel 30", "use 1 64 1", "tick", "click Search", "type iron ingot", "tick", "show",
                "clicktext Iron Ingot");
        String out = host.run("click Order Shipment", "tick");
        assertTrue(out.contains("Not enough balance."), out);
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);
        // Fills every slot of both pads with full dirt stacks, the neighbour getting copies of the
        // pad's stacks, so no room is left anywhere.
        for (int slot = 0; slot < 27; slot++) {
            pad.m_6836_(slot, new net.minecraft.world.item.ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:dirt")), 64));
            ((ShipmentLandingPadBlockEntity) host.at(1, 64, 2)).m_6836_(slot, pad.m_8020_(slot).m_41777_());
        }
        // With 3000 available the order fails on space instead, and the balance stays at 3000, so
        // a refused order is not charged.
        out = host.run("command /factorytycoon balance set Steel 3000", "click Order Shipment", "tick");
        assertTrue(out.contains("Not enough space in landing pad."), out);
        assertEquals(3000, host.balance());
    }
}
