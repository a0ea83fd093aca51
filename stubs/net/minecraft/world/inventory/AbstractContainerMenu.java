// Stand-in for Minecraft's AbstractContainerMenu; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * A menu's slots. The server's copy is the real one: clicks run on it, and m_38946_ sends changed
 * slots (and the carried stack) to the client's copy it is linked to.
 */
public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    @Nullable
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click; returns what moved, empty when nothing could. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid(access, player, block): the block is still there and the player within 8 blocks of it. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    /** Links the client's copy that m_38946_ keeps up to date. */
    public void setRemote(@Nullable AbstractContainerMenu remote) {
        this.remote = remote;
        for (int i = 0; i < lastSlots.size(); i++) {
            lastSlots.set(i, ItemStack.f_41583_);
        }
        lastCarried = ItemStack.f_41583_;
    }

    /** broadcastChanges: sends every slot (and the carried stack) that changed since the last call. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), current)) {
                ItemStack copy = current.m_41777_();
                lastSlots.set(i, copy);
                if (remote != null && i < remote.f_38839_.size()) {
                    remote.m_182406_(i, copy.m_41777_());
                }
            }
        }
        if (!ItemStack.m_41728_(lastCarried, carried)) {
            lastCarried = carried.m_41777_();
            if (remote != null) {
                remote.m_142503_(lastCarried.m_41777_());
            }
        }
    }

    /** setItem: a slot change received from the server. */
    public void m_182406_(int slotId, ItemStack stack) {
        m_38853_(slotId).m_5852_(stack);
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    /** clickMenuButton: a button of the screen pressed; false when the menu has none. */
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /** removed: the carried stack goes back into the player's inventory. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * moveItemStackTo: merges the stack into slots start (inclusive) to end (exclusive), first
     * onto matching stacks, then into the first empty slot that takes it; true if any moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int max = slot.m_5866_(stack);
                    int room = max - there.m_41613_();
                    if (room > 0) {
                        int amount = Math.min(room, stack.m_41613_());
                        there.m_41769_(amount);
                        stack.m_41774_(amount);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) {
                continue;
            }
            slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
            moved = true;
            break;
        }
        return moved;
    }

    /**
     * clicked: QUICK_MOVE repeats m_7648_ while it moves the same item; PICKUP with button 0 picks
     * up, puts down, merges or swaps the whole stack, and with button 1 half of it or one item.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) {
                moved = m_7648_(player, slotId);
            }
            return;
        }
        if (clickType != ClickType.PICKUP) {
            return;
        }
        ItemStack there = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!there.m_41619_() && slot.m_8010_(player)) {
                int amount = button == 0 ? there.m_41613_() : (there.m_41613_() + 1) / 2;
                carried = slot.m_6201_(amount);
                slot.m_6654_();
            }
        } else if (slot.m_5857_(carried)) {
            if (there.m_41619_()) {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                slot.m_5852_(carried.m_41620_(amount));
            } else if (ItemStack.m_150942_(there, carried)) {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried) - there.m_41613_());
                if (amount > 0) {
                    there.m_41769_(amount);
                    carried.m_41774_(amount);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.m_5866_(carried) && slot.m_8010_(player)) {
                ItemStack taken = there.m_41777_();
                slot.m_5852_(carried);
                carried = taken;
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
    }

    /** The center of a position, for distance checks. */
    protected static double distanceSqr(Player player, BlockPos pos) {
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }
}
