package com.ixtaren.factorytycoon.common.menu;

import com.ixtaren.factorytycoon.client.screen.MarketInterfaceScreen;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.registry.ModMenus;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Menu for the Market Interface block.
 * Provides market info and slots for the selected output hatch.
 */
public class MarketInterfaceMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;
    private final BlockPos marketPos;
    private final Inventory playerInventory;
    
    // Currently selected hatch player is interacting with
    private int currentHatchIndex = 0;
    
    // Dynamic slots that point to different output hatches
    private List<Slot> hatchSlots = new ArrayList<>();
    
    // For client sync
    private int balanceSyncCounter = 0;

    // Performance: Cache the market block entity to avoid repeated lookups
    private MarketInterfaceBlockEntity cachedMarket;
    private int cacheRefreshCounter = 0;
    private static final int CACHE_REFRESH_INTERVAL = 5;

    /** Slot index layout: hatch slots first, then the player inventory */
    private static final int HATCH_SLOT_START = 0;
    /**
     * Menu slot indices are 0 to 8 for the hatch, 9 to 35 for the main inventory and 36 to 44 for
     * the hotbar. m_7648_ depends on this order.
     */
    private static final int HATCH_SLOT_COUNT = 9;
    private static final int PLAYER_INV_START = HATCH_SLOT_COUNT;

    /** Pixel positions used to place slots. */
    private static final int STORED_ITEMS_X = 8;
    private static final int STORED_ITEMS_Y = 66;
    private static final int INV_START_X = 60;
    private static final int INV_START_Y = 142;
    private static final int SLOT_SIZE = 18;

    /** Network constructor (called client-side) */
    public MarketInterfaceMenu(int id, Inventory playerInventory, FriendlyByteBuf data) {
        super(ModMenus.MARKET_INTERFACE_MENU.get(), id);
        // Slots must be added in the same order as in the server constructor so slot indices match
        // on both sides.
        BlockPos pos = data.m_130135_();
        this.access = ContainerLevelAccess.m_39289_(playerInventory.f_35978_.m_9236_(), pos);
        this.marketPos = pos;
        this.playerInventory = playerInventory;
        
        // Add dynamic hatch slots (for displaying current hatch contents)
        addHatchSlots();
        
        // Add player inventory slots
        addPlayerInventorySlots(playerInventory);
    }

    /** Direct constructor (server-side) */
    public MarketInterfaceMenu(int id, Inventory playerInventory, ContainerLevelAccess access, BlockPos marketPos) {
        super(ModMenus.MARKET_INTERFACE_MENU.get(), id);
        this.access = access;
        this.marketPos = marketPos;
        this.playerInventory = playerInventory;
        
        addHatchSlots();
        addPlayerInventorySlots(playerInventory);
    }

    /**
     * Dynamic slots that display items from the currently selected output hatch.
     * Uses DynamicHatchSlot which dynamically reads from the current hatch.
     */
    private void addHatchSlots() {
        for (int i = 0; i < HATCH_SLOT_COUNT; i++) {
            // Columns are 19 px apart, one more than SLOT_SIZE. For example, slot 2 sits at x = 8
            // + 2 * 19 + 1 = 47, y = 67.
            int x = STORED_ITEMS_X + i * (SLOT_SIZE + 1) + 1;
            int y = STORED_ITEMS_Y + 1;
            // Create a dynamic slot that reads from the current hatch
            Slot slot = new DynamicHatchSlot(this, i, x, y);
            hatchSlots.add(this.m_38897_(slot));
        }
    }
    
    /**
     * Update which hatch the menu is displaying.
     * Called when the selected hatch changes.
     */
    public void setSelectedHatch(int hatchIndex) {
        // There is no range check. An index past the linked hatch list makes getOutputHatch return
        // null, and the hatch slots then read as empty, reject inserts and refuse pickup.
        this.currentHatchIndex = hatchIndex;
        // Slots dynamically read from whatever hatch is at currentHatchIndex
    }
    
    /** The screen's hatch list click, sent to the server's copy of this menu. */
    @Override
    public boolean m_6366_(Player player, int hatchIndex) {
        setSelectedHatch(hatchIndex);
        return true;
    }

    public int getSelectedHatchIndex() {
        return currentHatchIndex;
    }
    
    /**
     * Get the current hatch handler for the selected hatch.
     */
    public IItemHandler getCurrentHatchHandler() {
        MarketOutputHatchBlockEntity hatch = getOutputHatch(currentHatchIndex);
        return hatch != null ? hatch.getItems() : null;
    }

    private void addPlayerInventorySlots(Inventory inventory) {
        // Player Inventory (3 rows of 9)
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory index col + row * 9 + 9 starts at 9 because indices 0 to 8 are the
                // hotbar, added below.
                this.m_38897_(new Slot(inventory, col + row * 9 + 9,
                        INV_START_X + col * SLOT_SIZE + 1,
                        INV_START_Y + row * SLOT_SIZE + 1));
            }
        }

        // Hotbar — sits 4px below the 3-row inventory grid
        int hotbarY = INV_START_Y + 3 * SLOT_SIZE + 4;
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inventory, col,
                    INV_START_X + col * SLOT_SIZE + 1,
                    hotbarY + 1));
        }
    }

    /** @return the position of the Market Interface block entity */
    public BlockPos getMarketPos() {
        return marketPos;
    }

    /** @return the market type name */
    public String getMarketTypeName() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? "" : market.getMarketTypeName();
    }

    /** @return the logged-in tycoon name, or empty if not logged in */
    public String getLoggedInTycoon() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? "" : market.getLoggedInTycoon();
    }

    /** @return true if the market is logged in */
    public boolean isLoggedIn() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market != null && market.isLoggedIn();
    }

    /**
     * @return sorted list of item IDs that players can sell to this market.
     */
    public List<ResourceLocation> getSellableItemIds() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return Collections.emptyList();
        
        // Items the market type buys (what player can sell TO the market)
        MarketTypeConfig.MarketType type = market.getMarketType();
        // Copied into a new list before sorting, so the market type's own collection is not
        // reordered.
        List<ResourceLocation> ids = new ArrayList<>(type.buys());
        ids.sort(ResourceLocation::compareTo);
        return ids;
    }

    /**
     * @return sorted list of item IDs that players can buy from this market.
     */
    public List<ResourceLocation> getBuyableItemIds() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return Collections.emptyList();
        
        // Items the market type sells (what player can buy FROM the market)
        MarketTypeConfig.MarketType type = market.getMarketType();
        List<ResourceLocation> ids = new ArrayList<>(type.sells());
        ids.sort(ResourceLocation::compareTo);
        return ids;
    }

    /**
     * @return inventory snapshot for client display.
     */
    public List<MarketInterfaceBlockEntity.MarketInventoryEntry> getInventorySnapshot() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return Collections.emptyList();
        return market.getInventorySnapshot();
    }

    /**
     * @return the count of a specific item in the market inventory.
     */
    public long getInventoryCount(ResourceLocation id) {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? 0 : market.getInventoryCount(id);
    }

    /**
     * @return available space for an item.
     */
    public int getAvailableSpace(ItemStack stack) {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? 0 : market.getAvailableSpace(stack);
    }

    /**
     * @return number of entries in the inventory snapshot.
     */
    public int getInventoryItemCount() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        // Counts snapshot entries, not the total number of items.
        return market == null ? 0 : market.getInventorySnapshot().size();
    }

    /**
     * @return number of used slots
     */
    public int getUsedSlots() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? 0 : market.getUsedSlots();
    }

    /**
     * @return total slots
     */
    public int getTotalSlots() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        return market == null ? 0 : market.getTotalSlots();
    }

    // ── Linked Output Hatches ─────────────────────────────────────────────────

    /**
     * @return list of output hatches with display numbers.
     */
    public List<MarketInterfaceScreen.OutputHatchInfo> getOutputHatches() {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return Collections.emptyList();
        return market.getNumberedOutputHatches();
    }

    /**
     * @param index the hatch index (0-based)
     * @return the output hatch at that index, or null if not found
     */
    public MarketOutputHatchBlockEntity getOutputHatch(int index) {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return null;

        List<MarketOutputHatchBlockEntity> hatches = market.getLinkedOutputHatches();
        // Negative or too-large indices return null instead of throwing.
        if (index >= 0 && index < hatches.size()) {
            return hatches.get(index);
        }
        return null;
    }

    /**
     * @return the hatch config entries for display
     */
    public List<MarketOutputHatchBlockEntity.ConfigEntry> getConfigEntries(int hatchIndex) {
        MarketOutputHatchBlockEntity hatch = getOutputHatch(hatchIndex);
        if (hatch == null) return Collections.emptyList();
        return hatch.getConfigEntries();
    }

    /**
     * @return the items stored in the selected hatch
     */
    public List<ItemStack> getHatchStoredItems(int hatchIndex) {
        MarketOutputHatchBlockEntity hatch = getOutputHatch(hatchIndex);
        if (hatch == null) return Collections.emptyList();

        List<ItemStack> items = new ArrayList<>();
        // Always returns HATCH_SLOT_COUNT entries in slot order, with empty stacks included.
        for (int i = 0; i < HATCH_SLOT_COUNT; i++) {
            items.add(hatch.getItems().getStackInSlot(i));
        }
        return items;
    }

    private MarketInterfaceBlockEntity getMarketEntity() {
        // Performance: Use cached entity if available and still valid
        if (cachedMarket != null && !cachedMarket.m_58901_()) {
            return cachedMarket;
        }
        
        // If no valid cache, look it up
        if (access == null) {
            cachedMarket = null;
            return null;
        }
        
        // The one-element array lets the lambda hand back its result, because a local variable
        // captured by a lambda must be effectively final.
        MarketInterfaceBlockEntity[] result = new MarketInterfaceBlockEntity[1];
        access.m_39292_((level, pos) -> {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof MarketInterfaceBlockEntity market) {
                result[0] = market;
            }
        });
        // Storing null here also drops a stale cache.
        cachedMarket = result[0];
        return cachedMarket;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Check if block still exists
        if (!m_38889_(access, player, ModBlocks.MARKET_INTERFACE.get())) {
            return false;
        }
        
        // If the market is logged in, the player must still belong to the same tycoon
        MarketInterfaceBlockEntity market = getMarketEntity();
        // A market that is not logged in stays usable by anyone who passes the block check.
        if (market != null && market.isLoggedIn()) {
            String loggedInTycoonName = market.getLoggedInTycoon();
            // Tycoon membership is checked only on a ServerLevel; on other levels the block check
            // alone decides.
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                TycoonSavedData tycoonData = TycoonSavedData.get(serverLevel);
                Optional<String> currentTycoon = tycoonData.getPlayerTycoon(player.m_20148_());
                // Tycoon names are compared ignoring case. A player with no tycoon always fails.
                if (currentTycoon.isEmpty() || !currentTycoon.get().equalsIgnoreCase(loggedInTycoonName)) {
                    // Player belongs to a different tycoon or none
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check if player can use this market (not locked to another tycoon).
     */
    public boolean canPlayerUseMarket(Player player) {
        MarketInterfaceBlockEntity market = getMarketEntity();
        if (market == null) return false;

        // Unlike m_6875_, a market that is not logged in cannot be used by anyone.
        if (!market.isLoggedIn()) return false;
        
        // Client-side: assume true
        if (player.m_9236_().f_46443_) return true;
        
        // Server-side: validate ownership
        String loggedInTycoonName = market.getLoggedInTycoon();
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            TycoonSavedData tycoonData = TycoonSavedData.get(serverLevel);
            Optional<String> currentTycoon = tycoonData.getPlayerTycoon(player.m_20148_());
            return currentTycoon.isPresent() && currentTycoon.get().equalsIgnoreCase(loggedInTycoonName);
        }
        // Reached only for a level that is neither client-side nor a ServerLevel.
        return false;
    }

    @Override
    public void m_38946_() {
        super.m_38946_();

        // Sync balance periodically
        balanceSyncCounter++;
        // Full tycoon data goes out on every 10th call. The counter belongs to this menu instance,
        // so each open menu keeps its own cadence.
        if (balanceSyncCounter >= 10) {
            balanceSyncCounter = 0;
            
            access.m_39292_((level, pos) -> {
                if (!level.f_46443_) {
                    // Sends only on the server side and only to the player who owns this menu's
                    // inventory.
                    if (playerInventory.f_35978_ instanceof ServerPlayer serverPlayer) {
                        ModNetwork.sendTycoonData(serverPlayer);
                    }
                }
            });
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            // The copy is taken before merging and returned to describe what moved. An empty
            // result means nothing could be moved.
            itemstack = slotStack.m_41777_();

            if (index < HATCH_SLOT_COUNT) {
                // Shift from hatch to player inventory
                if (!this.m_38903_(slotStack, PLAYER_INV_START, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Shift from player to hatch
                if (!this.m_38903_(slotStack, HATCH_SLOT_START, HATCH_SLOT_COUNT, false)) {
                    return ItemStack.f_41583_;
                }
            }

            // The merge shrinks slotStack in place. When it is used up the source slot is cleared;
            // otherwise m_6654_ reports the change.
            if (slotStack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return itemstack;
    }

    // ── Dynamic Hatch Slot ────────────────────────────────────────────────────

    /**
     * A slot that dynamically reads from the menu's current selected hatch.
     */
    private static class DynamicHatchSlot extends Slot {
        private final MarketInterfaceMenu menu;
        private final int slotIndex;

        /**
         * Shared placeholder that gives the Slot base class a container. The overrides below read
         * and write the selected hatch's handler instead.
         */
        private static final SimpleContainer EMPTY_CONTAINER = new SimpleContainer(HATCH_SLOT_COUNT);

        public DynamicHatchSlot(MarketInterfaceMenu menu, int index, int x, int y) {
            super(EMPTY_CONTAINER, index, x, y);
            this.menu = menu;
            // The menu slot index doubles as the handler slot index: menu slot i maps to hatch
            // slot i.
            this.slotIndex = index;
        }

        private IItemHandler getHandler() {
            // The handler is looked up on every call, so changing the selected hatch or unlinking
            // it takes effect at once. A null handler makes the slot read as empty.
            return menu.getCurrentHatchHandler();
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            IItemHandler handler = getHandler();
            return handler != null && handler.isItemValid(slotIndex, stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            IItemHandler handler = getHandler();
            if (handler == null) return false;
            // Simulated one-item extraction. Pickup is allowed only if the handler would actually
            // release something.
            ItemStack stack = handler.extractItem(slotIndex, 1, true);
            return !stack.m_41619_();
        }

        @Override
        public ItemStack m_7993_() {
            IItemHandler handler = getHandler();
            if (handler == null) return ItemStack.f_41583_;
            return handler.getStackInSlot(slotIndex);
        }

        @Override
        public void m_269060_(ItemStack stack) { m_5852_(stack); }

        @Override
        public void m_5852_(ItemStack stack) {
            IItemHandler handler = getHandler();
            // Writes land only when the handler is an ItemStackHandler; any other handler ignores
            // them.
            if (handler instanceof ItemStackHandler stackHandler) {
                stackHandler.setStackInSlot(slotIndex, stack);
            }
        }

        @Override
        public void m_40234_(ItemStack oldStack, ItemStack newStack) { /* No-op */ }
        
        @Override
        public int m_6641_() { return 64; }

        @Override
        public int m_5866_(ItemStack stack) {
            // The per-slot cap is 64, further limited by the item's own stack size. For example,
            // an item that stacks to 16 gets 16.
            return Math.min(m_6641_(), stack.m_41741_());
        }

        @Override
        public ItemStack m_6201_(int amount) {
            IItemHandler handler = getHandler();
            if (handler == null) return ItemStack.f_41583_;
            // Real extraction, not simulated.
            return handler.extractItem(slotIndex, amount, false);
        }

        @Override
        public boolean m_6657_() {
            return !m_7993_().m_41619_();
        }

        @Override
        public void m_6654_() {
            // Marks the hatch selected at the time of the call as changed.
            MarketOutputHatchBlockEntity hatch = menu.getOutputHatch(menu.getSelectedHatchIndex());
            if (hatch != null) hatch.m_6596_();
        }
    }
}
