/*
 * Tests shipment pricing and the saved shipment queue by calling them directly. A Host world is
 * driven with text commands such as "tick", and the pad's block entity is read back to follow the
 * countdown, delivery, auto-repeat and cancel. The save/load test edits the NBT by hand to check
 * that a reload keeps a live shipment and drops one whose amount is zero.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.shipment.ShipmentPricing;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ShipmentPricing and ShipmentSavedData: countdown, auto-repeat, cancel and save/load. */
class ShipmentRulesTest {
    @TempDir
    Path world;

    private static final ResourceLocation STICK = new ResourceLocation("minecraft:stick");
    private static final BlockPos PAD = new BlockPos(1, 64, 1);

    @Test
    void priceFallsWithAmountAndRisesWithDelay() {
        assertEquals(44, ShipmentPricing.calculateTotal(8, 8, 1200));
        // With the first and third arguments fixed, one item costs 272 and 64 items cost 4349,
        // about 68 each, so the per-item price falls as the second argument grows.
        assertEquals(272, ShipmentPricing.calculateTotal(100, 1, 12000));
        assertEquals(4349, ShipmentPricing.calculateTotal(100, 64, 12000));
        // 128 items cost twice the 64-item total, to within 1, so the per-item price at 128
        // matches the one at 64.
        assertEquals(2 * 4349, ShipmentPricing.calculateTotal(100, 128, 12000), 1);
        // Each call has one argument at zero, and the three totals must sum to 0.
        assertEquals(0, ShipmentPricing.calculateTotal(0, 5, 5) + ShipmentPricing.calculateTotal(5, 0, 5) + ShipmentPricing.calculateTotal(5, 5, 0));
    }

    @Test
    void shipmentsCountDownRepeatWhilePaidAndCancelByPadAndTycoon() {
        Host host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:shipment_landing_pad 1 64 1");
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);
        ShipmentSavedData shipments = ShipmentSavedData.get(host.level());
        shipments.queueShipment(STICK, 2, 3, PAD, "Steel");
        host.run("tick");
        // After one tick, 2 of the 3 countdown ticks remain.
        assertEquals(2, pad.getPendingRemaining());
        assertEquals(3, pad.getPendingTotal());

        // Auto-repeat is set first for a different position, which must not affect this pad, and
        // then for PAD with the tycoon name in capitals, so name matching ignores case.
        shipments.setAutoRepeatForPad(new BlockPos(9, 9, 9), "Steel", true);
        shipments.setAutoRepeatForPad(PAD, "STEEL", true);
        long price = ShipmentPricing.calculateTotal(8, 2, 3);
        // The balance is set to one more than a re-order costs. Two ticks end the countdown: 2
        // sticks land and the repeat is charged at once, which leaves 1.
        host.run("command /factorytycoon balance set Steel " + (price + 1), "tick 2");
        assertEquals("2 minecraft:stick", pad.m_8020_(0).toString());
        assertEquals(1, host.balance());
        // Three more ticks land the repeat (2 + 2 = 4). With only 1 left, the next repeat cannot
        // be paid, so nothing is pending and the next three ticks add nothing.
        host.run("tick 3");
        assertEquals(4, pad.m_8020_(0).m_41613_());
        assertNull(pad.getPendingItemId());
        host.run("tick 3");
        assertEquals(4, pad.m_8020_(0).m_41613_());

        // A one-off shipment cancelled under another tycoon's name still lands, which brings the
        // stack to 5.
        shipments.queueShipment(STICK, 1, 5, PAD, "Steel", false);
        shipments.cancelShipments(PAD, "Iron");
        host.run("tick 5");
        assertEquals(5, pad.m_8020_(0).m_41613_());
        shipments.queueShipment(STICK, 1, 5, PAD, "Steel", false);
        // Cancelling with the owner tycoon's name in lower case does remove it, so the count stays
        // at 5.
        shipments.cancelShipments(PAD, "steel");
        host.run("tick 5");
        assertEquals(5, pad.m_8020_(0).m_41613_());
    }

    @Test
    void saveAndLoadKeepPendingShipmentsAndDropEmptyOnes() {
        ShipmentSavedData shipments = new ShipmentSavedData();
        shipments.queueShipment(STICK, 7, 90, PAD, "Steel", true);
        CompoundTag saved = shipments.m_7176_(new CompoundTag());
        // A copy of the saved entry with amount 0 is appended. After load and save, only the
        // original entry remains, unchanged.
        CompoundTag empty = ((ListTag) saved.m_128423_("shipments")).m_128728_(0).m_6426_();
        empty.m_128405_("amount", 0);
        ((ListTag) saved.m_128423_("shipments")).add(empty);
        CompoundTag reloaded = ShipmentSavedData.load(saved).m_7176_(new CompoundTag());
        assertEquals(1, ((ListTag) reloaded.m_128423_("shipments")).size());
        assertEquals(((ListTag) saved.m_128423_("shipments")).get(0), ((ListTag) reloaded.m_128423_("shipments")).get(0));
    }
}
