/*
 * Backs a market terminal block: on the server it counts items held in market input hatches within
 * 32 blocks, mirrors those counts into synced fields for the client, and buys items into market
 * output hatches for whichever tycoon is logged in. The static tick drives both jobs on separate
 * cooldowns. Hatch positions are cached and rescanned at most every 20 game ticks, and the input
 * and output lists share one scan timestamp. Getters read the synced copies on the client and
 * recount live hatches on the server.
 */
package com.ixtaren.factorytycoon.common.blockentity;

import com.ixtaren.factorytycoon.client.screen.MarketInterfaceScreen;
import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.menu.MarketInterfaceMenu;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Any change to owner, names or login goes through markUpdated, so the save data and the client
 * copy follow each change.
 */
public class MarketInterfaceBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {
    /**
     * A stack for display plus the true total; the stack size is capped at the item's max stack
     * size, while count keeps the full long value.
     */
    public static class MarketInventoryEntry {
        public final ItemStack stack;
        public final long count;

        public MarketInventoryEntry(ItemStack stack, long count) {
            this.stack = stack;
            this.count = count;
        }
    }

    /**
     * Scan radius in blocks on each axis, so a scan covers a cube of 65 × 65 × 65 = 274,625
     * positions around the terminal.
     */
    private static final int HATCH_RANGE = 32;

    private UUID owner;
    private String tycoonName = "";
    private String marketTypeName = "";
    private String loggedInTycoon = ""; // Currently logged in tycoon for purchasing
    /**
     * Snapshot of item totals across input hatches; the server fills it in tick, and the client
     * fills it from the "SyncedInventory" tag when loading.
     */
    private final Map<ResourceLocation, Long> syncedInventory = new LinkedHashMap<>();
    /**
     * Non-empty slot count and total slot count across input hatches, mirrored beside
     * syncedInventory for client-side reads.
     */
    private int syncedUsedSlots = 0;
    private int syncedTotalSlots = 0;

    /**
     * Positions, not block entities: each getter looks the entities up again and drops positions
     * that no longer hold a hatch of the right kind.
     */
    private List<BlockPos> cachedInputHatches = new ArrayList<>();
    private List<BlockPos> cachedOutputHatches = new ArrayList<>();
    /**
     * Game time of the last scan, shared by both hatch lists, so refreshing either list also
     * refreshes the other.
     */
    private long lastHatchScan = 0;

    /**
     * Countdowns decremented each server tick; they gate inventory syncing and auto-buying.
     */
    private int syncCooldown = 0;
    private int buyCooldown = 0;

    // GeckoLib animation cache
    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The controller below sets this looping animation on every frame, whatever the block's state.
     */
    private static final RawAnimation ANIM_EMPTY = RawAnimation.begin().thenLoop("Empty");

    public MarketInterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MARKET_INTERFACE.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::animPredicate));
    }

    /**
     * Ignores the animation state and always keeps the loop going by returning CONTINUE.
     */
    private PlayState animPredicate(AnimationState<MarketInterfaceBlockEntity> state) {
        state.getController().setAnimation(ANIM_EMPTY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableCache;
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the server assigns a market type, so the random pick is made once there and reaches
        // clients through the saved and update data.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            ensureMarketType();
        }
    }

    /**
     * A null tycoon name is stored as "", so the getter and the save code never see null.
     */
    public void setOwner(UUID owner, String tycoonName) {
        this.owner = owner;
        this.tycoonName = tycoonName == null ? "" : tycoonName;
        markUpdated();
    }

    public String getTycoonName() {
        return tycoonName == null ? "" : tycoonName;
    }

    /**
     * Gets the currently logged-in tycoon for purchasing.
     */
    public String getLoggedInTycoon() {
        return loggedInTycoon == null ? "" : loggedInTycoon;
    }

    /**
     * Sets the currently logged-in tycoon.
     */
    public void setLoggedInTycoon(String tycoonName) {
        this.loggedInTycoon = tycoonName == null ? "" : tycoonName;
        markUpdated();
    }

    /**
     * Checks if anyone is logged in to this market interface.
     */
    public boolean isLoggedIn() {
        return loggedInTycoon != null && !loggedInTycoon.isEmpty();
    }

    /**
     * Picks a random type only while the name is blank; once one is set it persists through the
     * "MarketType" tag and is never rerolled here.
     */
    public void ensureMarketType() {
        if (marketTypeName == null || marketTypeName.isBlank()) {
            // Uses the level's random source when one is present, otherwise a fresh one.
            RandomSource random = f_58857_ != null ? f_58857_.m_213780_() : RandomSource.m_216327_();
            MarketTypeConfig.MarketType type = MarketTypeConfig.getRandom(random);
            marketTypeName = type.name();
            markUpdated();
        }
    }

    public String getMarketTypeName() {
        // Blank names are normalized to "", so getMarketType always asks the config by a non-null
        // name.
        return marketTypeName == null || marketTypeName.isBlank() ? "" : marketTypeName;
    }

    public MarketTypeConfig.MarketType getMarketType() {
        return MarketTypeConfig.getByName(getMarketTypeName());
    }

    public void setMarketTypeName(String marketTypeName) {
        this.marketTypeName = marketTypeName == null ? "" : marketTypeName;
        markUpdated();
    }

    /**
     * On the client this reads the last synced snapshot; on the server it recounts every input
     * hatch on each call, which may also trigger a rescan.
     */
    public long getInventoryCount(ResourceLocation id) {
        if (id == null || f_58857_ == null) return 0;
        if (f_58857_.f_46443_) {
            return syncedInventory.getOrDefault(id, 0L);
        }
        return collectInventoryCounts().getOrDefault(id, 0L);
    }

    /**
     * Gets the total available space in all linked output hatches for a specific item.
     */
    public int getAvailableSpace(ItemStack stack) {
        // Sums each linked output hatch's own space figure for the stack; an empty stack gives 0
        // without touching the hatches.
        if (stack.m_41619_()) return 0;

        int totalSpace = 0;
        for (MarketOutputHatchBlockEntity hatch : getLinkedOutputHatches()) {
            totalSpace += hatch.getAvailableSpace(stack);
        }
        return totalSpace;
    }

    /**
     * Inserts items into the linked output hatches in order.
     * Returns the remaining items that couldn't be inserted.
     */
    public ItemStack insertIntoOutputHatch(ItemStack stack) {
        if (stack.m_41619_()) return ItemStack.f_41583_;

        // Works on a copy so the caller's stack is left as passed; hatches are filled in their
        // sorted order, and the loop stops as soon as nothing is left.
        ItemStack remaining = stack.m_41777_();
        for (MarketOutputHatchBlockEntity hatch : getLinkedOutputHatches()) {
            remaining = hatch.insertItem(remaining);
            if (remaining.m_41619_()) {
                break;
            }
        }

        return remaining;
    }

    /**
     * Ids are sorted by their string form, so the order is stable no matter which hatch an item
     * was found in first.
     */
    public List<ResourceLocation> getInventoryItemIds() {
        Map<ResourceLocation, Long> counts = f_58857_ != null && f_58857_.f_46443_
            ? syncedInventory
            : collectInventoryCounts();

        List<ResourceLocation> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing(ResourceLocation::toString));
        return ids;
    }

    /**
     * Items with a count of zero or below, or whose id is not in the item registry, are left out
     * of the snapshot.
     */
    public List<MarketInventoryEntry> getInventorySnapshot() {
        Map<ResourceLocation, Long> counts = f_58857_ != null && f_58857_.f_46443_
            ? syncedInventory
            : collectInventoryCounts();

        List<MarketInventoryEntry> items = new ArrayList<>();
        for (Map.Entry<ResourceLocation, Long> entry : counts.entrySet()) {
            long count = entry.getValue();
            if (count <= 0) continue;

            Item item = ForgeRegistries.ITEMS.getValue(entry.getKey());
            if (item == null) continue;

            // Example: 200 of an item with max stack 64 gives a display stack of 64 and a count of
            // 200. Counts above Integer.MAX_VALUE are clamped before the int cast, and the stack
            // is at least 1.
            int stackSize = Math.max(1, Math.min(item.m_41459_(), (int) Math.min(Integer.MAX_VALUE, count)));
            items.add(new MarketInventoryEntry(new ItemStack(item, stackSize), count));
        }

        return items;
    }

    public int getUsedSlots() {
        return f_58857_ != null && f_58857_.f_46443_ ? syncedUsedSlots : countUsedSlots();
    }

    public int getTotalSlots() {
        return f_58857_ != null && f_58857_.f_46443_ ? syncedTotalSlots : countTotalSlots();
    }

    /**
     * Renumbers every hatch from 1 to n in the current sorted order on each call, so each hatch's
     * stored number matches the number shown on screen.
     */
    public List<MarketInterfaceScreen.OutputHatchInfo> getNumberedOutputHatches() {
        List<MarketInterfaceScreen.OutputHatchInfo> result = new ArrayList<>();
        List<MarketOutputHatchBlockEntity> hatches = getLinkedOutputHatches();

        // Update hatch numbers to ensure consistent correspondence
        for (int i = 0; i < hatches.size(); i++) {
            MarketOutputHatchBlockEntity hatch = hatches.get(i);
            hatch.setHatchNumber(i + 1); // Update the hatch's internal number
            result.add(new MarketInterfaceScreen.OutputHatchInfo(i + 1, hatch.m_58899_()));
        }

        return result;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.factorytycoon.market_interface");
    }

    /**
     * Falls back to the null container access when there is no level.
     */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        ContainerLevelAccess access = f_58857_ == null
            ? ContainerLevelAccess.f_39287_
            : ContainerLevelAccess.m_39289_(f_58857_, f_58858_);
        return new MarketInterfaceMenu(id, inventory, access, f_58858_);
    }

    /**
     * Writes the owner only when one is set; null strings are written as "". Inventory entries
     * with a null or non-positive count are skipped.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128359_("Tycoon", tycoonName == null ? "" : tycoonName);
        tag.m_128359_("MarketType", marketTypeName == null ? "" : marketTypeName);
        tag.m_128359_("LoggedInTycoon", loggedInTycoon == null ? "" : loggedInTycoon);

        if (!syncedInventory.isEmpty()) {
            ListTag items = new ListTag();
            for (Map.Entry<ResourceLocation, Long> entry : syncedInventory.entrySet()) {
                if (entry.getValue() == null || entry.getValue() <= 0L) continue;
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128359_("id", entry.getKey().toString());
                itemTag.m_128356_("count", entry.getValue());
                items.add(itemTag);
            }
            tag.m_128365_("SyncedInventory", items);
        }
        tag.m_128405_("SyncedUsedSlots", syncedUsedSlots);
        tag.m_128405_("SyncedTotalSlots", syncedTotalSlots);
    }

    /**
     * A tag without "Owner" leaves the current owner unchanged rather than clearing it.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
        }
        tycoonName = tag.m_128461_("Tycoon");
        marketTypeName = tag.m_128461_("MarketType");
        loggedInTycoon = tag.m_128461_("LoggedInTycoon");

        // Cleared first so entries missing from the incoming tag do not linger from an earlier
        // load.
        syncedInventory.clear();
        // 9 = list tag, 10 = compound tag
        if (tag.m_128425_("SyncedInventory", 9)) {
            ListTag list = tag.m_128437_("SyncedInventory", 10);
            for (Tag raw : list) {
                // The cast holds because the list is fetched with element type 10.
                CompoundTag itemTag = (CompoundTag) raw;
                ResourceLocation id = ResourceLocation.m_135820_(itemTag.m_128461_("id"));
                long count = itemTag.m_128454_("count");
                // Entries with an unparsable id or a non-positive count are dropped.
                if (id != null && count > 0) {
                    syncedInventory.put(id, count);
                }
            }
        }
        syncedUsedSlots = tag.m_128451_("SyncedUsedSlots");
        syncedTotalSlots = tag.m_128451_("SyncedTotalSlots");
    }

    /**
     * The update tag reuses the saved data, so the client-side getters see the synced inventory,
     * slot counts and names.
     */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Marks the entity changed and, when it sits in a level, sends a block update with the same
     * old and new state.
     */
    private void markUpdated() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /**
     * Runs only on the server; the cast to ServerLevel below depends on that early return.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, MarketInterfaceBlockEntity market) {
        if (level.f_46443_) {
            return;
        }

        // Repeated every tick to cover terminals that exist before onLoad has assigned a type.
        market.ensureMarketType();

        // The post-decrement means a sync happens once every 11 ticks: the checked values 10 down
        // to 1 fail and 0 passes. markUpdated is called only when counts or slot figures changed.
        if (market.syncCooldown-- <= 0) {
            market.syncCooldown = 10;
            Map<ResourceLocation, Long> counts = market.collectInventoryCounts();
            int usedSlots = market.countUsedSlots();
            int totalSlots = market.countTotalSlots();
            if (!counts.equals(market.syncedInventory) || usedSlots != market.syncedUsedSlots || totalSlots != market.syncedTotalSlots) {
                market.syncedInventory.clear();
                market.syncedInventory.putAll(counts);
                market.syncedUsedSlots = usedSlots;
                market.syncedTotalSlots = totalSlots;
                market.markUpdated();
            }
        }

        // Auto-buy items for output hatches based on configured amounts
        if (market.buyCooldown-- <= 0) {
            // By the same post-decrement, buying actually runs on every sixth tick.
            market.buyCooldown = 5; // Check every 5 ticks (0.25 seconds)
            market.processAutoBuying((ServerLevel) level);
        }
    }

    /**
     * Automatically purchases items to fill output hatch configurations.
     * Items that couldn't be delivered are refunded to the tycoon's balance.
     */
    private void processAutoBuying(ServerLevel level) {
        // Check if someone is logged in
        String activeTycoon = getLoggedInTycoon();
        // Buying needs a logged-in tycoon; an empty name skips all work.
        if (activeTycoon.isEmpty()) {
            return;
        }

        TycoonSavedData tycoonData = TycoonSavedData.get(level);
        // An empty balance lookup means the tycoon is gone, so the terminal logs itself out; the
        // next run stops at the empty-name check.
        if (tycoonData.getTycoonBalance(activeTycoon).isEmpty()) {
            // Tycoon doesn't exist anymore, log out
            setLoggedInTycoon("");
            return;
        }

        // Get market type to check if items can be bought
        MarketTypeConfig.MarketType marketType = getMarketType();

        List<MarketOutputHatchBlockEntity> hatches = getLinkedOutputHatches();

        // Hatches are served in their sorted order, so an earlier hatch spends the balance first
        // when funds are short.
        for (MarketOutputHatchBlockEntity hatch : hatches) {
            List<MarketOutputHatchBlockEntity.ConfigEntry> configs = hatch.getConfigEntries();

            // The config index doubles as the target slot in the hatch for insertItemToSlot below.
            for (int configIndex = 0; configIndex < configs.size(); configIndex++) {
                MarketOutputHatchBlockEntity.ConfigEntry config = configs.get(configIndex);
                // Entries with no item or a target of zero or below are ignored.
                if (config.itemId() == null || config.targetAmount() <= 0) {
                    continue;
                }

                // Skip if market doesn't sell this item
                if (!marketType.sells(config.itemId())) {
                    continue;
                }

                Item item = ForgeRegistries.ITEMS.getValue(config.itemId());
                if (item == null) {
                    continue;
                }

                // Check current count in the hatch
                long currentCount = hatch.countItem(config.itemId());

                // Need more?
                if (currentCount < config.targetAmount()) {
                    // The target is an int and the current count a long. Example: target 100,
                    // current 30 gives needed 70.
                    int needed = (int) Math.min(Integer.MAX_VALUE, config.targetAmount() - currentCount);

                    // Check available space in hatch
                    ItemStack testStack = new ItemStack(item);
                    int canFit = hatch.getAvailableSpace(testStack);

                    // Continuing the example, if 50 more fit, toBuy is 50.
                    int toBuy = Math.min(needed, canFit);
                    if (toBuy <= 0) {
                        continue;
                    }

                    // Calculate total cost
                    int unitCost = ShipmentCostConfig.getCost(config.itemId());
                    if (unitCost <= 0) {
                        continue;
                    }

                    // Check if player can afford
                    long balance = tycoonData.getTycoonBalance(activeTycoon).orElse(0L);
                    // Affordable units are whole units only. Example: balance 300 and unit cost 8
                    // give 37, so canAfford is min(50, 37) = 37. The result never exceeds toBuy,
                    // so it fits in an int.
                    int canAfford = (int) Math.min(toBuy, balance / unitCost);

                    if (canAfford <= 0) {
                        continue; // Not enough money
                    }

                    // Computed in long before spending. Example: 37 × 8 = 296 is deducted up
                    // front, and any undelivered units are refunded below.
                    long totalCost = (long) canAfford * unitCost;

                    // Verify we can spend before attempting to insert items
                    if (!tycoonData.spendBalance(activeTycoon, totalCost)) {
                        // Failed to spend (shouldn't happen since we checked balance, but be safe)
                        continue;
                    }

                    // Insert items into the specific config slot
                    int maxStack = item.m_41459_();
                    // Items go in as stacks no larger than the item's max stack size, one insert
                    // call per stack.
                    int remaining = canAfford;
                    while (remaining > 0) {
                        int stackSize = Math.min(remaining, maxStack);
                        ItemStack toInsert = new ItemStack(item, stackSize);
                        ItemStack leftover = hatch.insertItemToSlot(toInsert, configIndex);

                        if (!leftover.m_41619_()) {
                            // Refund the leftover plus the stacks that weren't attempted yet
                            int refund = leftover.m_41613_() + (remaining - stackSize);
                            long refundAmount = (long) refund * unitCost;
                            tycoonData.addBalance(activeTycoon, refundAmount);
                            break;
                        }

                        remaining -= stackSize;
                    }
                }
            }
        }
    }


    /**
     * Adds up each linked output hatch's count for the item.
     */
    private long countInOutputHatches(ResourceLocation itemId) {
        long count = 0;
        for (MarketOutputHatchBlockEntity hatch : getLinkedOutputHatches()) {
            count += hatch.countItem(itemId);
        }
        return count;
    }

    /**
     * Totals each item across every slot of every linked input hatch; the map keeps first-seen
     * order, and items with no registry key are skipped.
     */
    private Map<ResourceLocation, Long> collectInventoryCounts() {
        Map<ResourceLocation, Long> counts = new LinkedHashMap<>();
        for (MarketInputHatchBlockEntity hatch : getLinkedInputHatches()) {
            for (int i = 0; i < hatch.getItems().getSlots(); i++) {
                ItemStack stack = hatch.getItems().getStackInSlot(i);
                if (stack.m_41619_()) {
                    continue;
                }
                ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (id == null) {
                    continue;
                }
                counts.put(id, counts.getOrDefault(id, 0L) + stack.m_41613_());
            }
        }
        return counts;
    }

    /**
     * Counts non-empty slots across all input hatches, for comparison with countTotalSlots.
     */
    private int countUsedSlots() {
        int used = 0;
        for (MarketInputHatchBlockEntity hatch : getLinkedInputHatches()) {
            for (int i = 0; i < hatch.getItems().getSlots(); i++) {
                if (!hatch.getItems().getStackInSlot(i).m_41619_()) {
                    used++;
                }
            }
        }
        return used;
    }

    /**
     * Sums the slot capacity of every linked input hatch, whether the slots are filled or not.
     */
    private int countTotalSlots() {
        int total = 0;
        for (MarketInputHatchBlockEntity hatch : getLinkedInputHatches()) {
            total += hatch.getItems().getSlots();
        }
        return total;
    }

    /**
     * Returns an empty list when there is no level.
     */
    private List<MarketInputHatchBlockEntity> getLinkedInputHatches() {
        List<MarketInputHatchBlockEntity> hatches = new ArrayList<>();
        if (f_58857_ == null) {
            return hatches;
        }

        long gameTime = f_58857_.m_46467_();
        // Rescans when the cache is empty or at least 20 game ticks have passed, so with no input
        // hatches nearby every call runs a full scan.
        if (cachedInputHatches.isEmpty() || gameTime - lastHatchScan >= 20) {
            scanForHatches();
            lastHatchScan = gameTime;
        }

        for (BlockPos pos : cachedInputHatches) {
            BlockEntity be = f_58857_.m_7702_(pos);
            if (be instanceof MarketInputHatchBlockEntity hatch) {
                hatches.add(hatch);
            }
        }
        return hatches;
    }

    /**
     * Same caching rules as the input getter; the result keeps the sorted scan order, which sets
     * hatch numbers and the buying order.
     */
    public List<MarketOutputHatchBlockEntity> getLinkedOutputHatches() {
        List<MarketOutputHatchBlockEntity> hatches = new ArrayList<>();
        if (f_58857_ == null) {
            return hatches;
        }

        long gameTime = f_58857_.m_46467_();
        if (cachedOutputHatches.isEmpty() || gameTime - lastHatchScan >= 20) {
            scanForHatches();
            lastHatchScan = gameTime;
        }

        for (BlockPos pos : cachedOutputHatches) {
            BlockEntity be = f_58857_.m_7702_(pos);
            if (be instanceof MarketOutputHatchBlockEntity hatch) {
                hatches.add(hatch);
            }
        }
        return hatches;
    }

    /**
     * Both caches are cleared before the level check, so without a level each getter sees empty
     * lists.
     */
    private void scanForHatches() {
        cachedInputHatches.clear();
        cachedOutputHatches.clear();
        if (f_58857_ == null) {
            return;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Visits every position in the cube, including the terminal's own position.
        for (int dx = -HATCH_RANGE; dx <= HATCH_RANGE; dx++) {
            for (int dy = -HATCH_RANGE; dy <= HATCH_RANGE; dy++) {
                for (int dz = -HATCH_RANGE; dz <= HATCH_RANGE; dz++) {
                    cursor.m_122178_(f_58858_.m_123341_() + dx, f_58858_.m_123342_() + dy, f_58858_.m_123343_() + dz);
                    BlockEntity be = f_58857_.m_7702_(cursor);
                    if (be instanceof MarketInputHatchBlockEntity) {
                        // The cursor is mutable and reused, so each match is stored as an
                        // immutable copy.
                        cachedInputHatches.add(cursor.m_7949_());
                    } else if (be instanceof MarketOutputHatchBlockEntity) {
                        cachedOutputHatches.add(cursor.m_7949_());
                    }
                }
            }
        }

        // Sort output hatches by position for consistent numbering
        cachedOutputHatches.sort(Comparator.comparing(Vec3i::m_123344_));
    }

    /**
     * Searches a cube around origin for the closest terminal by the cursor.m_123333_ distance; a
     * null level gives null, as does finding no terminal.
     */
    public static MarketInterfaceBlockEntity findNearest(Level level, BlockPos origin, int range) {
        if (level == null) {
            return null;
        }
        // A range of zero or below still searches a radius of 1.
        int radius = Math.max(1, range);
        int bestDistance = Integer.MAX_VALUE;
        MarketInterfaceBlockEntity best = null;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockEntity be = level.m_7702_(cursor);
                    if (be instanceof MarketInterfaceBlockEntity market) {
                        int dist = cursor.m_123333_(origin);
                        // The strict comparison keeps the first terminal found when two are
                        // equally close, and a terminal at origin itself has distance 0.
                        if (dist < bestDistance) {
                            bestDistance = dist;
                            best = market;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Configuration entry pairing an item with a target amount.
     */
    public record ConfigEntry(ResourceLocation itemId, int targetAmount) {}
}
