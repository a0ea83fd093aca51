/*
 * Keeps a 27-slot item store for a landing pad, along with an owner id, a tycoon name and one
 * pending order made of an item id, an amount, a remaining count, a total and an auto-repeat flag.
 * The static helpers let other code treat a pad and at most one matching neighbour as a single
 * store, first summing free room and then filling pads in list order. Changes to the pending order
 * and most item changes go through markUpdated. The save and load methods share one set of tag
 * keys, which m_5995_ and m_58483_ reuse for the client copy. onShipmentDelivered clears the order
 * and fires a one-shot clip on a controller that otherwise loops the idle clip.
 */
package com.ixtaren.factorytycoon.common.blockentity;

import com.ixtaren.factorytycoon.common.menu.ShipmentLandingPadMenu;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShipmentLandingPadBlockEntity extends BlockEntity implements MenuProvider, Container, GeoBlockEntity {
    /**
     * Sizes items both when the entity is built and each time a tag is loaded, so m_6643_ reports
     * this count.
     */
    public static final int SLOT_COUNT = 27;

    /**
     * Null until setOwner is called; a null owner is left out of the saved tag, and loading keeps
     * the current value when the tag has no Owner key.
     */
    private UUID owner;
    /**
     * setOwner turns null into an empty string, and a pad with an empty name pairs with no
     * neighbour in getCombinedPads.
     */
    private String tycoonName = "";
    private NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
    /**
     * Null means no pending order. clearPending resets it together with the four fields below, and
     * saving omits its key, so loading turns an absent key back into null.
     */
    private ResourceLocation pendingItemId;
    private int pendingAmount;
    private int pendingRemaining;
    private int pendingTotal;
    private boolean pendingAutoRepeat;

    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The idle clip is requested on every predicate call, so this one-shot clip plays only when
     * triggered by name through onShipmentDelivered.
     */
    private static final RawAnimation ANIM_SHIPMENT_ONCE = RawAnimation.begin().then("Shipment", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ANIM_EMPTY = RawAnimation.begin().thenLoop("Empty");

    public ShipmentLandingPadBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHIPMENT_LANDING_PAD.get(), pos, state);
    }

    /**
     * Calls m_6596_ directly rather than markUpdated, so it skips the m_7260_ call that
     * markUpdated adds.
     */
    public void setOwner(UUID owner, String tycoonName) {
        this.owner = owner;
        this.tycoonName = tycoonName == null ? "" : tycoonName;
        m_6596_();
    }

    public String getTycoonName() {
        return tycoonName;
    }

    public ResourceLocation getPendingItemId() {
        return pendingItemId;
    }

    public int getPendingAmount() {
        return pendingAmount;
    }

    public int getPendingRemaining() {
        return pendingRemaining;
    }

    public int getPendingTotal() {
        return pendingTotal;
    }

    public boolean isPendingAutoRepeat() {
        return pendingAutoRepeat;
    }

    public void setPendingAutoRepeat(boolean autoRepeat) {
        pendingAutoRepeat = autoRepeat;
        markUpdated();
    }

    public void setPending(ResourceLocation itemId, int amount, int remaining, int total, boolean autoRepeat) {
        pendingItemId = itemId;
        pendingAmount = amount;
        pendingRemaining = remaining;
        pendingTotal = total;
        pendingAutoRepeat = autoRepeat;
        markUpdated();
    }

    public void clearPending() {
        pendingItemId = null;
        pendingAmount = 0;
        pendingRemaining = 0;
        pendingTotal = 0;
        pendingAutoRepeat = false;
        markUpdated();
    }

    /**
     * Clears the order before triggering, so the update sent by clearPending carries no pending
     * item. The controller and animation names here must match the strings registered in
     * registerControllers, or nothing is triggered.
     */
    public void onShipmentDelivered() {
        clearPending();
        triggerAnim("shipment_controller", "shipment");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "shipment_controller", 0, this::shipmentPredicate)
                .triggerableAnim("shipment", ANIM_SHIPMENT_ONCE));
    }

    /**
     * Returns CONTINUE with the idle loop on every call, so the controller never stops; the
     * once-only clip reaches the screen solely through the trigger registered above.
     */
    private PlayState shipmentPredicate(AnimationState<ShipmentLandingPadBlockEntity> state) {
        state.getController().setAnimation(ANIM_EMPTY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableCache;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.factorytycoon.shipment_landing_pad");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // Without a level the menu gets the f_39287_ access instead of one bound to this level and
        // position; the position itself is passed to the menu either way.
        ContainerLevelAccess access = f_58857_ == null ? ContainerLevelAccess.f_39287_ : ContainerLevelAccess.m_39289_(f_58857_, f_58858_);
        return new ShipmentLandingPadMenu(id, inventory, access, f_58858_);
    }

    // The pad at pos plus at most one horizontal neighbour pad owned by the same tycoon.
    public static List<ShipmentLandingPadBlockEntity> getCombinedPads(Level level, BlockPos pos) {
        // Returns an empty list when pos holds no pad entity. Neighbours are tried north, south,
        // east, west, and the first that is both the pad block and a pad entity with a non-empty,
        // case-insensitively equal tycoon name is the only one added. Example: base "alpha", north
        // pad "Alpha" and east pad "alpha" give [base, north pad].
        List<ShipmentLandingPadBlockEntity> pads = new ArrayList<>();
        if (level.m_7702_(pos) instanceof ShipmentLandingPadBlockEntity base) {
            pads.add(base);
            String tycoon = base.getTycoonName();
            for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
                BlockPos neighbor = pos.m_121945_(direction);
                if (level.m_8055_(neighbor).m_60713_(ModBlocks.SHIPMENT_LANDING_PAD.get())) {
                    if (level.m_7702_(neighbor) instanceof ShipmentLandingPadBlockEntity other) {
                        if (!tycoon.isEmpty() && tycoon.equalsIgnoreCase(other.getTycoonName())) {
                            pads.add(other);
                            break;
                        }
                    }
                }
            }
        }
        return pads;
    }

    /**
     * Sums per-pad room over the combined list; an m_41619_ stack or a position without a pad
     * gives 0. Nothing is moved, so callers can check room before calling insertIntoCombined.
     */
    public static int getAvailableSpace(Level level, BlockPos pos, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        List<ShipmentLandingPadBlockEntity> pads = getCombinedPads(level, pos);
        int capacity = 0;
        for (ShipmentLandingPadBlockEntity pad : pads) {
            capacity += pad.getAvailableSpace(stack);
        }
        return capacity;
    }

    /**
     * Fills the base pad first, then the neighbour if there is one, and stops as soon as the
     * leftover is m_41619_. The returned stack is what did not fit; with no pad at pos the full
     * count comes back.
     */
    public static ItemStack insertIntoCombined(Level level, BlockPos pos, ItemStack stack) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        List<ShipmentLandingPadBlockEntity> pads = getCombinedPads(level, pos);
        ItemStack remaining = stack.m_41777_();
        for (ShipmentLandingPadBlockEntity pad : pads) {
            remaining = pad.insertItem(remaining);
            if (remaining.m_41619_()) {
                break;
            }
        }
        return remaining;
    }

    /**
     * An empty slot offers the smaller of the stack's own limit and m_6893_, a slot with a
     * matching stack offers that limit minus its count, clamped at zero, and other slots offer
     * nothing. Example with both limits at 64: 25 empty slots, one matching slot of 40 and one
     * slot of another item give 25*64 + 24 = 1624.
     */
    private int getAvailableSpace(ItemStack stack) {
        int available = 0;
        for (ItemStack slot : items) {
            if (slot.m_41619_()) {
                available += Math.min(stack.m_41741_(), this.m_6893_());
            } else if (ItemStack.m_150942_(slot, stack)) {
                available += Math.max(0, Math.min(slot.m_41741_(), this.m_6893_()) - slot.m_41613_());
            }
        }
        return available;
    }

    /**
     * A single pass in slot order, so an empty slot that comes before a partly filled matching
     * slot is filled first. Example with limits of 64: 100 items meeting an empty first slot place
     * 64 there and carry 36 on. markUpdated runs once per changed slot.
     */
    private ItemStack insertItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack remaining = stack.m_41777_();
        for (int i = 0; i < items.size(); i++) {
            ItemStack slot = items.get(i);
            if (slot.m_41619_()) {
                int toMove = Math.min(remaining.m_41613_(), Math.min(remaining.m_41741_(), this.m_6893_()));
                ItemStack placed = remaining.m_41620_(toMove);
                items.set(i, placed);
                markUpdated();
                if (remaining.m_41619_()) {
                    return ItemStack.f_41583_;
                }
            } else if (ItemStack.m_150942_(slot, remaining)) {
                int max = Math.min(slot.m_41741_(), this.m_6893_());
                int space = max - slot.m_41613_();
                if (space > 0) {
                    int toMove = Math.min(space, remaining.m_41613_());
                    slot.m_41769_(toMove);
                    remaining.m_41774_(toMove);
                    items.set(i, slot);
                    markUpdated();
                    if (remaining.m_41619_()) {
                        return ItemStack.f_41583_;
                    }
                }
            }
        }
        return remaining;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Owner is only read when present, matching the save side, which omits it when null. A
        // missing PendingItem means no order, so a client copy drops the one that was cleared.
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
        }
        tycoonName = tag.m_128461_("Tycoon");
        // A fresh list is made before reading, so slots the tag does not list end up at the list's
        // default instead of keeping what they held before.
        items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        pendingItemId = tag.m_128441_("PendingItem") ? ResourceLocation.m_135820_(tag.m_128461_("PendingItem")) : null;
        pendingAmount = tag.m_128451_("PendingAmount");
        pendingRemaining = tag.m_128451_("PendingRemaining");
        pendingTotal = tag.m_128451_("PendingTotal");
        pendingAutoRepeat = tag.m_128471_("PendingAutoRepeat");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        // Writes an empty string rather than skipping the key when the name is null, so the Tycoon
        // key is written on every save.
        tag.m_128359_("Tycoon", tycoonName == null ? "" : tycoonName);
        ContainerHelper.m_18973_(tag, items);
        if (pendingItemId != null) {
            tag.m_128359_("PendingItem", pendingItemId.toString());
        }
        tag.m_128405_("PendingAmount", pendingAmount);
        tag.m_128405_("PendingRemaining", pendingRemaining);
        tag.m_128405_("PendingTotal", pendingTotal);
        tag.m_128379_("PendingAutoRepeat", pendingAutoRepeat);
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return items.get(index);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        // markUpdated runs only when something was taken out, judged by the returned stack not
        // being m_41619_.
        ItemStack stack = ContainerHelper.m_18969_(items, index, count);
        if (!stack.m_41619_()) {
            markUpdated();
        }
        return stack;
    }

    @Override
    public ItemStack m_8016_(int index) {
        return ContainerHelper.m_18966_(items, index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        items.set(index, stack);
        // The clamp runs after the set and still takes effect, because the list holds the same
        // stack object that is trimmed.
        if (stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        markUpdated();
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
        markUpdated();
    }

    /**
     * m_6596_ runs every time; the m_7260_ call, given the current state as both old and new, is
     * skipped while the entity has no level.
     */
    private void markUpdated() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }
}
