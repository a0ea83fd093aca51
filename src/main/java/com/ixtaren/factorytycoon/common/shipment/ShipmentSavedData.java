/*
 * Keeps a level's pending shipments in its saved data and advances them on each tick call. A tick
 * decrements every shipment's delay and mirrors it onto the landing pad block entity at its
 * position. When the delay runs out it inserts the items through
 * ShipmentLandingPadBlockEntity.insertIntoCombined and drops any remainder above the pad. A
 * delivered auto-repeat shipment is queued again only when the pad has room and
 * TycoonSavedData.spendBalance accepts the price from ShipmentCostConfig and ShipmentPricing.
 */
package com.ixtaren.factorytycoon.common.shipment;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

public class ShipmentSavedData extends SavedData {
    private static final String DATA_NAME = "factorytycoon_shipments";
    private final List<PendingShipment> shipments = new ArrayList<>();

    public static ShipmentSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(ShipmentSavedData::load, ShipmentSavedData::new, DATA_NAME);
    }

    /**
     * Same as the six-argument overload with autoRepeat false; totalDelay keeps the starting
     * delay, since delay counts down and repeats and the pad need the full length.
     */
    public void queueShipment(ResourceLocation itemId, int amount, int delayTicks, BlockPos pos, String tycoonName) {
        PendingShipment pending = new PendingShipment();
        pending.itemId = itemId;
        pending.amount = amount;
        pending.delay = delayTicks;
        pending.pos = pos;
        pending.tycoonName = tycoonName;
        pending.autoRepeat = false;
        pending.totalDelay = delayTicks;
        shipments.add(pending);
        m_77762_();
    }

    public void queueShipment(ResourceLocation itemId, int amount, int delayTicks, BlockPos pos, String tycoonName, boolean autoRepeat) {
        PendingShipment pending = new PendingShipment();
        pending.itemId = itemId;
        pending.amount = amount;
        pending.delay = delayTicks;
        pending.pos = pos;
        pending.tycoonName = tycoonName;
        pending.autoRepeat = autoRepeat;
        pending.totalDelay = delayTicks;
        shipments.add(pending);
        m_77762_();
    }

    /**
     * Only shipments at pos whose tycoon name equals tycoonName ignoring case are touched; null
     * names never match, and m_77762_ runs only when some flag actually flipped.
     */
    public void setAutoRepeatForPad(BlockPos pos, String tycoonName, boolean enabled) {
        boolean changed = false;
        for (PendingShipment shipment : shipments) {
            if (!shipment.pos.equals(pos)) {
                continue;
            }
            if (shipment.tycoonName == null || !shipment.tycoonName.equalsIgnoreCase(tycoonName)) {
                continue;
            }
            if (shipment.autoRepeat != enabled) {
                shipment.autoRepeat = enabled;
                changed = true;
            }
        }
        if (changed) {
            m_77762_();
        }
    }

    /**
     * Same matching rule as setAutoRepeatForPad, applied to every matching shipment at once.
     */
    public void cancelShipments(BlockPos pos, String tycoonName) {
        boolean removed = shipments.removeIf(shipment -> shipment.pos.equals(pos)
                && shipment.tycoonName != null
                && shipment.tycoonName.equalsIgnoreCase(tycoonName));
        if (removed) {
            m_77762_();
        }
    }

    public void tick(ServerLevel level) {
        List<PendingShipment> newShipments = new ArrayList<>();
        Iterator<PendingShipment> iterator = shipments.iterator();
        while (iterator.hasNext()) {
            PendingShipment shipment = iterator.next();
            // Decrementing before the check means a delay of 1 delivers on the first tick, and a
            // delay of 0 or less also delivers then.
            shipment.delay--;
            m_77762_();
            if (level.m_7702_(shipment.pos) instanceof ShipmentLandingPadBlockEntity pad) {
                // The pad gets the remaining time clamped at 0, together with the full delay.
                pad.setPending(shipment.itemId, shipment.amount, Math.max(0, shipment.delay), shipment.totalDelay, shipment.autoRepeat);
            }
            if (shipment.delay > 0) {
                continue;
            }

            ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(shipment.itemId), shipment.amount);
            // An empty stack delivers nothing, but the shipment is still removed below.
            if (!stack.m_41619_() && stack.m_41720_() != null) {
                ItemStack remainder = ShipmentLandingPadBlockEntity.insertIntoCombined(level, shipment.pos, stack);
                if (!remainder.m_41619_()) {
                    // Whatever the combined inventory did not take is dropped centred on top of
                    // the pad block, at x + 0.5, y + 1, z + 0.5.
                    ItemEntity entity = new ItemEntity(level, shipment.pos.m_123341_() + 0.5, shipment.pos.m_123342_() + 1.0, shipment.pos.m_123343_() + 0.5, remainder);
                    level.m_7967_(entity);
                }
            }
            // Removing through the iterator keeps the loop valid; the pad is told of delivery
            // after removal.
            iterator.remove();
            if (level.m_7702_(shipment.pos) instanceof ShipmentLandingPadBlockEntity pad) {
                pad.onShipmentDelivered();
            }

            // Auto-repeat re-orders the same shipment if the pad has room and the tycoon can pay
            if (shipment.autoRepeat) {
                TycoonSavedData tycoonData = TycoonSavedData.get(level);
                Item repeatItem = ForgeRegistries.ITEMS.getValue(shipment.itemId);
                if (repeatItem == null) {
                    m_77762_();
                    continue;
                }
                ItemStack check = new ItemStack(repeatItem);
                int available = ShipmentLandingPadBlockEntity.getAvailableSpace(level, shipment.pos, check);
                int perItem = ShipmentCostConfig.getCost(shipment.itemId);
                long cost = ShipmentPricing.calculateTotal(perItem, shipment.amount, shipment.totalDelay);
                // Because of the && order, spendBalance is called only after room for the whole
                // amount and a positive price are confirmed; free space of 10 for an amount of 16
                // ends the repeat with no call to spendBalance.
                if (available >= shipment.amount && cost > 0 && tycoonData.spendBalance(shipment.tycoonName, cost)) {
                    PendingShipment pending = new PendingShipment();
                    pending.itemId = shipment.itemId;
                    pending.amount = shipment.amount;
                    pending.delay = shipment.totalDelay;
                    pending.pos = shipment.pos;
                    pending.tycoonName = shipment.tycoonName;
                    pending.autoRepeat = true;
                    pending.totalDelay = shipment.totalDelay;
                    // Repeats go into a side list because adding to shipments mid-iteration would
                    // break the iterator; appended after the loop, they first count down on the
                    // next tick.
                    newShipments.add(pending);
                }
            }
            m_77762_();
        }
        if (!newShipments.isEmpty()) {
            shipments.addAll(newShipments);
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (PendingShipment shipment : shipments) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("item", shipment.itemId.toString());
            entry.m_128405_("amount", shipment.amount);
            entry.m_128405_("delay", shipment.delay);
            entry.m_128356_("pos", shipment.pos.m_121878_());
            entry.m_128359_("tycoon", shipment.tycoonName == null ? "" : shipment.tycoonName);
            entry.m_128379_("autoRepeat", shipment.autoRepeat);
            entry.m_128405_("totalDelay", shipment.totalDelay);
            list.add(entry);
        }
        tag.m_128365_("shipments", list);
        return tag;
    }

    public static ShipmentSavedData load(CompoundTag tag) {
        ShipmentSavedData data = new ShipmentSavedData();
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_("shipments", 10);
        for (Tag value : list) {
            CompoundTag entry = (CompoundTag) value;
            PendingShipment shipment = new PendingShipment();
            shipment.itemId = ResourceLocation.m_135820_(entry.m_128461_("item"));
            shipment.amount = entry.m_128451_("amount");
            shipment.delay = entry.m_128451_("delay");
            shipment.pos = BlockPos.m_122022_(entry.m_128454_("pos"));
            // A name saved from null comes back as an empty string, not null.
            shipment.tycoonName = entry.m_128461_("tycoon");
            shipment.autoRepeat = entry.m_128471_("autoRepeat");
            shipment.totalDelay = entry.m_128451_("totalDelay");
            // Entries whose item id parses to null or whose amount is not positive are dropped on
            // load.
            if (shipment.itemId != null && shipment.amount > 0) {
                data.shipments.add(shipment);
            }
        }
        return data;
    }

    /**
     * Mutable holder: delay is the remaining countdown, totalDelay the length it started from and
     * is reset to on repeat.
     */
    public static class PendingShipment {
        public ResourceLocation itemId;
        public int amount;
        public int delay;
        public BlockPos pos;
        public String tycoonName;
        public boolean autoRepeat;
        public int totalDelay;
    }
}
