/*
 * Serves the screen for a group of joined shipment landing pads. Both constructors build one
 * Container that lays the pads' inventories end to end, in the order
 * ShipmentLandingPadBlockEntity.getCombinedPads returns them for padPos in the player's level. The
 * menu adds no slots of its own; its screen-facing methods walk the combined container to copy out
 * non-empty stacks, count slots and work out how much of an item still fits. The pad list is fixed
 * when the menu is built, while the pads' contents are read live on each call.
 */
package com.ixtaren.factorytycoon.common.menu;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Unified menu for the Shipment Landing Pad block's shipping containers.
 *
 * Uses a combined Container that aggregates the shipping inventories
 * of all combined landing pad blocks.
 */
public class ShipmentLandingPadMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    /**
     * Must be assigned before initCombined runs, because that method passes padPos to
     * getCombinedPads.
     */
    private final BlockPos padPos;

    // Combined container aggregating all shipping inventories
    private Container combinedContainer;

    /** Network constructor (called client-side) */
    public ShipmentLandingPadMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        super(ModMenus.SHIPMENT_LANDING_PAD_MENU.get(), id);
        BlockPos pos = data.m_130135_();
        // Binds the position read from the packet to the player's own level; the same position
        // becomes padPos for the pad lookup.
        this.access = ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), pos);
        this.padPos = pos;
        
        // Build combined container from all shipping inventories
        initCombined(playerInventory.f_35978_.m_9236_());
    }

    /** Direct constructor (server-side) */
    public ShipmentLandingPadMenu(int id, Inventory playerInventory, ContainerLevelAccess access, BlockPos padPos) {
        super(ModMenus.SHIPMENT_LANDING_PAD_MENU.get(), id);
        this.access = access;
        this.padPos = padPos;
        
        // Build combined container from all shipping inventories
        initCombined(playerInventory.f_35978_.m_9236_());
    }

    private void initCombined(Level level) {
        // The list order decides which pad each flat index reaches, so every method of the
        // combined container depends on it.
        List<ShipmentLandingPadBlockEntity> pads = ShipmentLandingPadBlockEntity.getCombinedPads(level, padPos);
        this.combinedContainer = new CombinedShipmentContainer(pads);
    }

    /**
     * @return snapshot of all items stored in all shipping inventories (for client display).
     */
    public List<ItemStack> getCombinedItemsSnapshot() {
        List<ItemStack> items = new ArrayList<>();
        if (combinedContainer == null) return items;
        
        for (int i = 0; i < combinedContainer.m_6643_(); i++) {
            ItemStack stack = combinedContainer.m_8020_(i);
            // Empty slots are skipped, so a stack's place in the returned list is not its slot
            // index.
            if (!stack.m_41619_()) {
                items.add(stack.m_41777_());
            }
        }
        return items;
    }

    /**
     * @return total slot count across all shipping inventories
     */
    public int getCombinedSlotCount() {
        return combinedContainer == null ? 0 : combinedContainer.m_6643_();
    }

    /**
     * @return how much space is available for stack in the combined container.
     */
    public int getAvailableSpace(ItemStack stack) {
        // Returns 0 for an empty query stack, so callers never see room counted for nothing.
        if (combinedContainer == null || stack.m_41619_()) return 0;
        
        int available = 0;
        for (int i = 0; i < combinedContainer.m_6643_(); i++) {
            ItemStack slot = combinedContainer.m_8020_(i);
            if (slot.m_41619_()) {
                // Example: if m_41741_ of the stack gives 16, each empty slot adds min(16, 64) =
                // 16. A slot holding 10 of a stack that m_150942_ matches adds 6, and slots
                // holding other stacks add nothing.
                available += Math.min(stack.m_41741_(), combinedContainer.m_6893_());
            } else if (ItemStack.m_150942_(slot, stack)) {
                int max = Math.min(slot.m_41741_(), combinedContainer.m_6893_());
                available += Math.max(0, max - slot.m_41613_());
            }
        }
        return available;
    }

    public BlockPos getPadPos() {
        return padPos;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Only the block at padPos is checked; the other pads in the group are not.
        return m_38889_(access, player, ModBlocks.SHIPMENT_LANDING_PAD.get());
    }

    /**
     * With no slots in this menu, no index refers to a stack, so returning the empty stack leaves
     * everything as it was.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    /**
     * Combined container that aggregates the 27-slot shipping containers
     * of several shipment landing pad blocks.
     */
    private static class CombinedShipmentContainer implements Container {
        /**
         * Held exactly as passed in, so the pad order from getCombinedPads defines the flat index
         * layout.
         */
        private final List<ShipmentLandingPadBlockEntity> pads;
        
        CombinedShipmentContainer(List<ShipmentLandingPadBlockEntity> pads) {
            this.pads = pads;
        }
        
        @Override
        public int m_6643_() {
            // Example: with two pads, indices 0 to SLOT_COUNT-1 reach the first pad and the next
            // SLOT_COUNT indices reach the second.
            return pads.size() * ShipmentLandingPadBlockEntity.SLOT_COUNT;
        }
        
        @Override
        public boolean m_7983_() {
            for (ShipmentLandingPadBlockEntity pad : pads) {
                // True only when every pad reports empty; an empty pad list counts as empty.
                if (!pad.m_7983_()) return false;
            }
            return true;
        }
        
        @Override
        public ItemStack m_8020_(int index) {
            // Example: if SLOT_COUNT were 27, index 30 splits into pad 1 and slot 3.
            int padIndex = index / ShipmentLandingPadBlockEntity.SLOT_COUNT;
            int slotIndex = index % ShipmentLandingPadBlockEntity.SLOT_COUNT;
            if (padIndex >= 0 && padIndex < pads.size()) {
                return pads.get(padIndex).m_8020_(slotIndex);
            }
            return ItemStack.f_41583_;
        }
        
        @Override
        public ItemStack m_7407_(int index, int count) {
            // Same index split as m_8020_; an index past the last pad returns the empty stack and
            // changes nothing.
            int padIndex = index / ShipmentLandingPadBlockEntity.SLOT_COUNT;
            int slotIndex = index % ShipmentLandingPadBlockEntity.SLOT_COUNT;
            if (padIndex >= 0 && padIndex < pads.size()) {
                return pads.get(padIndex).m_7407_(slotIndex, count);
            }
            return ItemStack.f_41583_;
        }
        
        @Override
        public ItemStack m_8016_(int index) {
            int padIndex = index / ShipmentLandingPadBlockEntity.SLOT_COUNT;
            int slotIndex = index % ShipmentLandingPadBlockEntity.SLOT_COUNT;
            if (padIndex >= 0 && padIndex < pads.size()) {
                return pads.get(padIndex).m_8016_(slotIndex);
            }
            return ItemStack.f_41583_;
        }
        
        @Override
        public void m_6836_(int index, ItemStack stack) {
            int padIndex = index / ShipmentLandingPadBlockEntity.SLOT_COUNT;
            int slotIndex = index % ShipmentLandingPadBlockEntity.SLOT_COUNT;
            if (padIndex >= 0 && padIndex < pads.size()) {
                // An index past the last pad makes the write silently do nothing.
                pads.get(padIndex).m_6836_(slotIndex, stack);
            }
        }
        
        @Override
        public int m_6893_() {
            // A fixed cap of 64, no matter what the pads report; getAvailableSpace uses it as the
            // per-slot ceiling.
            return 64;
        }
        
        @Override
        public void m_6596_() {
            // Marks every pad, not just the one whose slot changed.
            pads.forEach(BlockEntity::m_6596_);
        }
        
        @Override
        public boolean m_6542_(Player player) {
            return true;
        }
        
        @Override
        public void m_6211_() {
            // Clears each pad in turn, in list order.
            pads.forEach(ShipmentLandingPadBlockEntity::m_6211_);
        }
    }
}
