// Stand-in for Minecraft's Inventory; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0 to 8 the hotbar) and the offhand. */
public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** add: merges into matching stacks, then empty slots; what does not fit stays in the stack. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), Math.min(slot.m_41741_(), m_6893_()) - slot.m_41613_());
                if (moved > 0) {
                    slot.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41741_(), m_6893_())));
            }
        }
        return stack.m_41619_();
    }

    /** tick: each stack's inventoryTick. */
    public void m_36068_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack stack = f_35974_.get(i);
            if (!stack.m_41619_()) {
                stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
            }
        }
    }

    /** replaceWith: copies another inventory's contents. */
    public void m_36006_(Inventory other) {
        for (int i = 0; i < f_35974_.size(); i++) {
            // Copies each stack, while the game's replaceWith puts the other inventory's stacks in
            // as they are.
            f_35974_.set(i, other.f_35974_.get(i).m_41777_());
        }
        f_35976_.set(0, other.f_35976_.get(0).m_41777_());
        f_35977_ = other.f_35977_;
    }

    @Override
    public int m_6643_() {
        // Only the 36 main slots. The game's Inventory also counts armor and offhand, 41 slots in
        // all, and its other slot methods reach them too.
        return f_35974_.size();
    }

    @Override
    public boolean m_7983_() {
        return f_35974_.stream().allMatch(ItemStack::m_41619_) && f_35976_.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_35974_.size() ? f_35974_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        return slot >= 0 && slot < f_35974_.size() && !f_35974_.get(slot).m_41619_() ? f_35974_.get(slot).m_41620_(count) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return slot >= 0 && slot < f_35974_.size() ? f_35974_.set(slot, ItemStack.f_41583_) : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_35974_.set(slot, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        // The game checks that the owner is not removed and the given player is within 8 blocks of
        // it, while here only identity counts.
        return player == f_35978_;
    }

    @Override
    public void m_6211_() {
        f_35974_.clear();
        f_35976_.clear();
    }
}
