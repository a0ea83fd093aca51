/*
 * Holds nine output item stacks and nine configuration entries (an item id plus a target amount)
 * for a block that links to the nearest Market Interface block entity within 32 blocks. The tick
 * method refreshes the cached interface position on a cooldown. Separately, getLinkedInterface
 * revalidates that position whenever it is asked and searches again if the position is no longer
 * valid. Inserting, counting and space checks all go through one shared ItemStackHandler, which is
 * also exposed as the item-handler capability. Item changes and config setters call markUpdated,
 * and items, config and link position are written to NBT and read back from it.
 */
package com.ixtaren.factorytycoon.common.blockentity;

import com.ixtaren.factorytycoon.common.menu.HatchContainer;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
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

/**
 * Output Hatches: 9 slot untuk menyimpan item dari Market Interface
 * 
 * Setiap Hatch memiliki 9 konfigurasi slot (item + jumlah target).
 */
public class MarketOutputHatchBlockEntity extends BlockEntity implements GeoBlockEntity, MenuProvider {

    /**
     * Config entries and item slots are separate arrays that happen to share the count of nine;
     * config index i is not tied to item slot i anywhere in this class.
     */
    public static final int CONFIG_SLOTS = 9;
    public static final int SLOT_COUNT = 9;

    // Setiap config slot: item yang dikonfigurasi + target amount
    public record ConfigEntry(ResourceLocation itemId, int targetAmount) {}

    /**
     * Used by both updateLink and getLinkedInterface, so the periodic search and the on-demand
     * search cover the same area.
     */
    private static final int SEARCH_RADIUS = 32;

    /**
     * Only the position is cached, not the entity; it is null when no interface was found or when
     * the block entity at this position is no longer an interface.
     */
    private BlockPos linkedInterface;
    /**
     * Starts at 0, so the first tick searches immediately.
     */
    private int linkCooldown;
    /**
     * Zero means unknown; once computeHatchNumber caches a positive value it returns that value
     * until setHatchNumber changes it.
     */
    private int hatchNumber = 0; // Nomor urut hatch dalam MarketInterface

    // 9 konfigurasi slot
    private final ConfigEntry[] configSlots = new ConfigEntry[CONFIG_SLOTS];

    // 9 slot output items
    private final ItemStackHandler items = new ItemStackHandler(SLOT_COUNT) {
        // Every slot change goes through markUpdated, so inserts from the capability, the menu or
        // this class are all saved and synced.
        @Override
        protected void onContentsChanged(int slot) {
            markUpdated();
        }
    };

    /**
     * The same handler instance backs the capability; it is invalidated when the block entity is
     * removed.
     */
    private final LazyOptional<IItemHandler> outputHandler = LazyOptional.of(() -> items);

    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation ANIM_EMPTY = RawAnimation.begin().thenLoop("Empty");

    public MarketOutputHatchBlockEntity(BlockPos pos, BlockState state) {
        // Every config slot starts as an empty entry rather than null, because saving calls
        // entry.itemId() on each array element and would throw on a null element.
        super(ModBlockEntities.MARKET_OUTPUT_HATCH.get(), pos, state);
        // Inisialisasi configSlots
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            configSlots[i] = new ConfigEntry(null, 0);
        }
    }

    @Override
    public Component m_5446_() {
        // A hatch with a positive number gets a literal label such as "Market Output Hatch #2"; a
        // hatch with no number falls back to the block key component.
        int number = computeHatchNumber();
        if (number > 0) {
            return Component.m_237113_("Market Output Hatch #" + number);
        }
        return Component.m_237115_("block.factorytycoon.market_output_hatch");
    }

    /**
     * Compute hatch number berdasarkan posisi di MarketInterface.
     * Hatch #1, #2, #3, dst. sesuai urutan di daftar hatch MarketInterface.
     */
    private int computeHatchNumber() {
        if (hatchNumber > 0) {
            return hatchNumber;
        }
        // Cari hatch number dari MarketInterface
        MarketInterfaceBlockEntity iface = getLinkedInterface();
        if (iface != null) {
            // The number is the hatch's index in the interface's list plus one, matched by block
            // position; the hatch at index 2 becomes #3.
            List<MarketOutputHatchBlockEntity> hatches = iface.getLinkedOutputHatches();
            for (int i = 0; i < hatches.size(); i++) {
                if (hatches.get(i).m_58899_().equals(this.f_58858_)) {
                    hatchNumber = i + 1;
                    return hatchNumber;
                }
            }
        }
        // Not cached, so a hatch that is not yet linked or listed retries the lookup on the next
        // call.
        return 0; // Belum terhubung
    }

    public int getHatchNumber() {
        return computeHatchNumber();
    }

    /**
     * Setting 0 clears the cache and lets computeHatchNumber look the number up again.
     */
    public void setHatchNumber(int number) {
        this.hatchNumber = number;
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // The menu works directly on the live handler through HatchContainer, shown as a one-row
        // chest menu whose nine slots match SLOT_COUNT.
        Container container = new HatchContainer(items, SLOT_COUNT);
        return new ChestMenu(MenuType.f_39957_, id, inventory, container, 1); // 1 row
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::animPredicate));
    }

    private PlayState animPredicate(AnimationState<MarketOutputHatchBlockEntity> state) {
        // The Empty loop is set on every pass, whatever the hatch contains.
        state.getController().setAnimation(ANIM_EMPTY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableCache;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, MarketOutputHatchBlockEntity blockEntity) {
        // Link refreshing is skipped whenever the level's f_46443_ flag is set.
        if (level.f_46443_) {
            return;
        }
        blockEntity.updateLink();
    }

    private void updateLink() {
        // Post-decrement trace: after a reset to 40, the next forty ticks see 40 down to 1 and
        // return, and the tick that sees 0 drops it to -1 and searches. A new search therefore
        // runs every 41 ticks.
        if (linkCooldown-- > 0) {
            return;
        }
        linkCooldown = 40; // check setiap 2 detik

        MarketInterfaceBlockEntity nearest = MarketInterfaceBlockEntity.findNearest(this.f_58857_, this.f_58858_, SEARCH_RADIUS);
        // A failed search clears the link instead of keeping a stale position.
        this.linkedInterface = nearest == null ? null : nearest.m_58899_();
    }

    /**
     * Apakah hatch ini terhubung ke Market Interface mana pun?
     */
    public boolean hasLinkedInterface() {
        return getLinkedInterface() != null;
    }

    private MarketInterfaceBlockEntity getLinkedInterface() {
        // Without a level there is nothing to look up, so the result is null before any cached
        // position is used.
        if (this.f_58857_ == null) {
            return null;
        }
        if (this.linkedInterface != null) {
            BlockEntity be = this.f_58857_.m_7702_(this.linkedInterface);
            if (be instanceof MarketInterfaceBlockEntity market) {
                return market;
            }
            // A stale position is dropped before the fresh search below. With no interface nearby,
            // that search runs on every call, without the tick cooldown.
            this.linkedInterface = null;
        }
        MarketInterfaceBlockEntity nearest = MarketInterfaceBlockEntity.findNearest(this.f_58857_, this.f_58858_, SEARCH_RADIUS);
        this.linkedInterface = nearest == null ? null : nearest.m_58899_();
        return nearest;
    }

    // ─── Config Slot Management ───

    /**
     * Get semua 9 config entries.
     */
    public List<ConfigEntry> getConfigEntries() {
        // Returns a new list on each call; the entries are records, so callers cannot change slots
        // through it, and changes to the list itself do not write back.
        List<ConfigEntry> entries = new ArrayList<>();
        for (ConfigEntry entry : configSlots) {
            entries.add(entry);
        }
        return entries;
    }

    public void setConfigEntries(List<ConfigEntry> entries) {
        // Copies at most nine entries; a list of four replaces slots 0 to 3 and leaves slots 4 to
        // 8 unchanged.
        for (int i = 0; i < CONFIG_SLOTS && i < entries.size(); i++) {
            configSlots[i] = entries.get(i);
        }
        markUpdated();
    }

    public void setConfigSlot(int slot, ResourceLocation itemId, int targetAmount) {
        // An out-of-range slot is ignored silently, and no update is sent.
        if (slot >= 0 && slot < CONFIG_SLOTS) {
            configSlots[slot] = new ConfigEntry(itemId, targetAmount);
            markUpdated();
        }
    }

    public ConfigEntry getConfigSlot(int slot) {
        if (slot >= 0 && slot < CONFIG_SLOTS) {
            return configSlots[slot];
        }
        // The empty entry for a bad index is a new object and is not stored.
        return new ConfigEntry(null, 0);
    }

    /**
     * Returns the live handler, so changes made through it still reach markUpdated.
     */
    public ItemStackHandler getItems() {
        return items;
    }

    /**
     * Hitung berapa banyak item ini masih bisa masuk ke hatch.
     * Menghitung slot kosong dan sisa space di slot yang sudah ada item sama (merge).
     */
    public int getAvailableSpace(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }

        int available = 0;
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack slot = items.getStackInSlot(i);
            if (slot.m_41619_()) {
                // Slot kosong - bisa terima full stack
                available += Math.min(stack.m_41741_(), 64);
            } else if (ItemStack.m_150942_(slot, stack)) {
                // Slot sudah ada item sama - sisa space sampai max
                int max = Math.min(slot.m_41741_(), 64);
                available += Math.max(0, max - slot.m_41613_());
            }
        }
        return available;
    }

    /**
     * Insert items ke hatch, auto-merge dengan slot yang sudah ada.
     * Return sisa item yang TIDAK bisa masuk.
     */
    public ItemStack insertItem(ItemStack stack) {
        // Works on a copy so the caller's stack is untouched, and fills slots in order from 0.
        // Inserting 100 into an empty hatch puts 64 in slot 0 and 36 in slot 1, and returns an
        // empty stack.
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
     * Insert ke slot spesifik dulu, kalau tidak bisa masuk semua
     * sisanya dicoba ke slot lain.
     */
    public ItemStack insertItemToSlot(ItemStack stack, int preferredSlot) {
        ItemStack remaining = stack.m_41777_();

        // Try preferred slot first
        if (preferredSlot >= 0 && preferredSlot < items.getSlots()) {
            remaining = items.insertItem(preferredSlot, remaining, false);
            if (remaining.m_41619_()) {
                return remaining;
            }
        }

        // Then try other slots
        for (int i = 0; i < items.getSlots(); i++) {
            // Keeps the preferred slot from being tried twice; a negative preferred slot never
            // matches, so no slot is skipped.
            if (i == preferredSlot) continue;
            remaining = items.insertItem(i, remaining, false);
            if (remaining.m_41619_()) {
                return remaining;
            }
        }

        return remaining;
    }

    /**
     * Hitung total item TERTENTU di hatch ini.
     */
    public long countItem(ResourceLocation itemId) {
        // Sums across slots into a long, matching only the item's registry key, so stacks that
        // differ only in tag data are counted together.
        if (itemId == null) return 0L;
        long count = 0;
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (!stack.m_41619_()) {
                ResourceLocation stackId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (itemId.equals(stackId)) {
                    count += stack.m_41613_();
                }
            }
        }
        return count;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Invalidates the capability after the parent call, so holders of outputHandler stop using
        // the handler.
        outputHandler.invalidate();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // Every side, including a null side, gets the same handler, so the hatch has no
        // side-specific access.
        if (capability == ForgeCapabilities.ITEM_HANDLER) {
            return outputHandler.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The link is stored as a packed long, and only when one is known.
        if (linkedInterface != null) {
            tag.m_128356_("LinkedInterface", linkedInterface.m_121878_());
        }

        // Save items
        ListTag itemList = new ListTag();
        // Only non-empty stacks are written, each with its slot index as a byte.
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (!stack.m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                stackTag.m_128344_("Slot", (byte) i);
                stack.m_41739_(stackTag);
                itemList.add(stackTag);
            }
        }
        tag.m_128365_("Items", itemList);

        // Save config slots
        ListTag configTag = new ListTag();
        // All nine entries are written in order; the item key is left out when the id is null,
        // while the amount is always written.
        for (ConfigEntry entry : configSlots) {
            CompoundTag slotTag = new CompoundTag();
            if (entry.itemId() != null) {
                slotTag.m_128359_("item", entry.itemId().toString());
            }
            slotTag.m_128405_("amount", entry.targetAmount());
            configTag.add(slotTag);
        }
        tag.m_128365_("Config", configTag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Reset first, so a tag without the key leaves the hatch unlinked instead of keeping an
        // old position.
        linkedInterface = null;
        if (tag.m_128441_("LinkedInterface")) {
            linkedInterface = BlockPos.m_122022_(tag.m_128454_("LinkedInterface"));
        }

        // Load items
        items.setSize(SLOT_COUNT);
        // Clearing every slot first means a slot missing from the saved list ends up empty instead
        // of keeping its previous stack.
        for (int i = 0; i < items.getSlots(); i++) {
            items.setStackInSlot(i, ItemStack.f_41583_);
        }

        // 9 and 10 are the NBT list and compound tag types.
        if (tag.m_128425_("Items", 9)) {
            ListTag list = tag.m_128437_("Items", 10);
            for (Tag raw : list) {
                CompoundTag stackTag = (CompoundTag) raw;
                // Masking turns the signed byte into 0 to 255, and the bounds check then discards
                // indexes past the handler's size.
                int slot = stackTag.m_128445_("Slot") & 0xFF;
                if (slot >= 0 && slot < items.getSlots()) {
                    items.setStackInSlot(slot, ItemStack.m_41712_(stackTag));
                }
            }
        }

        // Load config slots
        if (tag.m_128425_("Config", 9)) {
            ListTag configTag = tag.m_128437_("Config", 10);
            // Config slots beyond the saved list's length keep their current entries; a missing
            // item key loads as a null id.
            for (int i = 0; i < CONFIG_SLOTS && i < configTag.size(); i++) {
                CompoundTag slotTag = configTag.m_128728_(i);
                ResourceLocation itemId = slotTag.m_128441_("item") ? 
                    ResourceLocation.m_135820_(slotTag.m_128461_("item")) : null;
                int amount = slotTag.m_128451_("amount");
                configSlots[i] = new ConfigEntry(itemId, amount);
            }
        }
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The client packet is built from this block entity, using the tag returned by the method
        // above.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    private void markUpdated() {
        // The entity is flagged dirty first; the level is notified only when the entity is
        // attached to one, with the same state passed as both old and new.
        m_6596_();
        if (this.f_58857_ != null) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
        }
    }
}
