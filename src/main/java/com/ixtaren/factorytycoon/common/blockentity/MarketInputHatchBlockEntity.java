/*
 * Holds a 27-slot item buffer that is sold automatically to the tycoon logged in at a nearby
 * MarketInterfaceBlockEntity. Items enter through the item-handler capability, the chest-style
 * menu or insertItem, and every path writes into the one items handler, whose change hook calls
 * markUpdated. The static tick does nothing while f_46443_ is set. Otherwise it refreshes the
 * cached interface position, then periodically pays the tycoon for each stack the interface's
 * market type buys, priced by ShipmentCostConfig, and empties that slot. The slot contents and the
 * cached link are saved to and restored from NBT.
 */
package com.ixtaren.factorytycoon.common.blockentity;

import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.menu.HatchContainer;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MarketInputHatchBlockEntity extends BlockEntity implements GeoBlockEntity, MenuProvider {
    private static final int SEARCH_RADIUS = 32;
    public static final int SLOT_COUNT = 27;
    /**
     * Cached position of the chosen interface. It may go stale, so getLinkedInterface checks it
     * before use.
     */
    private BlockPos linkedInterface;
    private int linkCooldown;
    private int sellCooldown;
    /**
     * Supplies the same items object to every capability caller regardless of side, so automation
     * and the menu share one inventory.
     */
    private final LazyOptional<IItemHandler> inputHandler = LazyOptional.of(this::createHandler);
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Fires on every slot change, including the slots emptied by selling, so each change
            // is marked and pushed out right away.
            markUpdated();
        }
    };

    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_EMPTY = RawAnimation.begin().thenLoop("Empty");

    public MarketInputHatchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MARKET_INPUT_HATCH.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.factorytycoon.market_input_hatch");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // HatchContainer wraps the live items handler, so edits made in the menu land directly in
        // the sold inventory.
        return ChestMenu.m_39237_(id, inventory, new HatchContainer(items, SLOT_COUNT));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::animPredicate));
    }

    private PlayState animPredicate(AnimationState<MarketInputHatchBlockEntity> state) {
        state.getController().setAnimation(ANIM_EMPTY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableCache;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MarketInputHatchBlockEntity blockEntity) {
        if (level.f_46443_) {
            return;
        }
        blockEntity.updateLink();
        // The check uses the value before the decrement. Starting at 0, the first tick sells and
        // resets the counter to 5, which counts down 5,4,3,2,1 over the next five ticks, so a sale
        // runs on every sixth tick.
        if (blockEntity.sellCooldown-- <= 0) {
            blockEntity.sellCooldown = 5;
            // The cast relies on the early return above, which leaves only the case where f_46443_
            // is false.
            blockEntity.processInstantSelling((ServerLevel) level);
        }
    }

    private void processInstantSelling(ServerLevel level) {
        MarketInterfaceBlockEntity market = getLinkedInterface();
        if (market == null) return;
        String loggedInTycoon = market.getLoggedInTycoon();
        if (loggedInTycoon == null || loggedInTycoon.isEmpty()) return;

        MarketTypeConfig.MarketType marketType = market.getMarketType();
        TycoonSavedData tycoonData = TycoonSavedData.get(level);
        // A tycoon with no balance entry is logged out of the interface instead of being paid, and
        // nothing is sold on this pass.
        if (tycoonData.getTycoonBalance(loggedInTycoon).isEmpty()) {
            market.setLoggedInTycoon("");
            return;
        }

        boolean changed = false;

        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (stack.m_41619_()) continue;

            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (itemId == null) continue;

            // Items this market type does not buy, and items priced at 0 or less, stay in their
            // slots for later passes or other extractors.
            if (!marketType.buys(itemId)) {
                continue;
            }

            int unitPrice = ShipmentCostConfig.getCost(itemId);
            if (unitPrice <= 0) continue;

            int count = stack.m_41613_();
            // The product is widened to long before multiplying. For example, 64 items at 1500
            // each gives a payout of 96000.
            long payout = (long) count * unitPrice;
            tycoonData.addBalance(loggedInTycoon, payout);
            // The whole stack is sold at once, so no partial stacks stay in the buffer.
            items.setStackInSlot(i, ItemStack.f_41583_);
            changed = true;
        }

        // markUpdated has already run for each slot through onContentsChanged; this call marks the
        // block once more after the whole pass.
        if (changed) markUpdated();
    }

    private void updateLink() {
        // Uses the same post-decrement pattern: after a search the counter is 40, so the next 40
        // ticks return early and a new search runs on the 41st.
        if (linkCooldown-- > 0) return;
        linkCooldown = 40;
        MarketInterfaceBlockEntity nearest = MarketInterfaceBlockEntity.findNearest(f_58857_, f_58858_, SEARCH_RADIUS);
        linkedInterface = nearest == null ? null : nearest.m_58899_();
    }

    public boolean hasLinkedInterface() {
        return getLinkedInterface() != null;
    }

    /**
     * Reuses the cached position while it still holds a MarketInterfaceBlockEntity. Otherwise it
     * clears the cache and searches again right away, without waiting for the cooldown in
     * updateLink.
     */
    private MarketInterfaceBlockEntity getLinkedInterface() {
        if (f_58857_ == null) return null;
        if (linkedInterface != null) {
            BlockEntity be = f_58857_.m_7702_(linkedInterface);
            if (be instanceof MarketInterfaceBlockEntity market) return market;
            linkedInterface = null;
        }
        MarketInterfaceBlockEntity nearest = MarketInterfaceBlockEntity.findNearest(f_58857_, f_58858_, SEARCH_RADIUS);
        linkedInterface = nearest == null ? null : nearest.m_58899_();
        return nearest;
    }

    private IItemHandler createHandler() {
        return items;
    }

    public ItemStackHandler getItems() {
        return items;
    }

    /**
     * Counts how many of this stack would fit. Empty slots count the stack's limit, capped at 64,
     * and matching slots count their free room. For example, a stack with limit 16 and 27 empty
     * slots gives 432.
     */
    public int getAvailableSpace(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        int available = 0;
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack slot = items.getStackInSlot(i);
            if (slot.m_41619_()) {
                available += Math.min(stack.m_41741_(), 64);
            } else if (ItemStack.m_150942_(slot, stack)) {
                int max = Math.min(slot.m_41741_(), 64);
                available += Math.max(0, max - slot.m_41613_());
            }
        }
        return available;
    }

    /**
     * Fills slots in index order through the handler's own insertItem and returns what did not
     * fit. An empty result means everything was placed.
     */
    public ItemStack insertItem(ItemStack stack) {
        ItemStack remaining = stack.m_41777_();
        for (int i = 0; i < items.getSlots(); i++) {
            remaining = items.insertItem(i, remaining, false);
            if (remaining.m_41619_()) {
                break;
            }
        }
        return remaining;
    }

    /**
     * Takes up to amount items whose registry id equals id, starting from slot 0, and returns how
     * many it took. For example, asking for 10 with slots holding 4 and 8 takes 4, then 6, and
     * returns 10.
     */
    public int removeItem(ResourceLocation id, int amount) {
        if (id == null || amount <= 0) return 0;
        int remaining = amount;
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack slot = items.getStackInSlot(i);
            if (slot.m_41619_()) continue;
            ResourceLocation slotId = ForgeRegistries.ITEMS.getKey(slot.m_41720_());
            if (slotId == null || !slotId.equals(id)) continue;
            int toRemove = Math.min(remaining, slot.m_41613_());
            if (toRemove <= 0) continue;
            items.extractItem(i, toRemove, false);
            remaining -= toRemove;
            if (remaining <= 0) break;
        }
        return amount - remaining;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Invalidates the capability so callers holding the LazyOptional stop using this entity's
        // handler once it is gone.
        inputHandler.invalidate();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (capability == ForgeCapabilities.ITEM_HANDLER) return inputHandler.cast();
        return super.getCapability(capability, side);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (linkedInterface != null) {
            // The link is stored as a long taken from m_121878_ and read back with
            // BlockPos.m_122022_.
            tag.m_128356_("LinkedInterface", linkedInterface.m_121878_());
        }
        ListTag list = new ListTag();
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (stack.m_41619_()) continue;
            CompoundTag stackTag = new CompoundTag();
            // Slot indices are saved as a byte, which is enough for 27 slots.
            stackTag.m_128344_("Slot", (byte) i);
            stack.m_41739_(stackTag);
            list.add(stackTag);
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        linkedInterface = null;
        if (tag.m_128441_("LinkedInterface")) {
            linkedInterface = BlockPos.m_122022_(tag.m_128454_("LinkedInterface"));
        }
        // Every slot is emptied first, so slots missing from the tag load as empty instead of
        // keeping their earlier contents.
        items.setSize(SLOT_COUNT);
        for (int i = 0; i < items.getSlots(); i++) {
            items.setStackInSlot(i, ItemStack.f_41583_);
        }
        if (tag.m_128425_("Items", 9)) {
            // Entries are read with element type 10 and then cast to CompoundTag.
            ListTag list = tag.m_128437_("Items", 10);
            for (Tag raw : list) {
                CompoundTag stackTag = (CompoundTag) raw;
                // Masking with 255 reads the byte as 0 to 255; the range check then drops any
                // index of 27 or more.
                int slot = stackTag.m_128445_("Slot") & 255;
                if (slot >= 0 && slot < items.getSlots()) {
                    items.setStackInSlot(slot, ItemStack.m_41712_(stackTag));
                }
            }
        }
    }

    private void markUpdated() {
        this.m_6596_();
        if (f_58857_ != null) {
            // Uses the same state as both old and new, with flag 3, to push this block's update
            // without changing the block.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
