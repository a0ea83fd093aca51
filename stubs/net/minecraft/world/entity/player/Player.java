// Stand-in for Minecraft's Player; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile profile;
    /** containerMenu: the open menu; null when none is open (this stand-in has no inventory menu). */
    @Nullable
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
        m_20084_(profile.getId());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    /** displayClientMessage: chat, or the action bar when actionBar is true. */
    public abstract void m_5661_(Component message, boolean actionBar);

    /** closeContainer */
    public void m_6915_() {
        if (f_36096_ != null) {
            f_36096_.m_6877_(this);
            f_36096_ = null;
        }
    }

    /** tick: the inventory's item ticks. */
    public void m_8119_() {
        inventory.m_36068_();
    }
}
