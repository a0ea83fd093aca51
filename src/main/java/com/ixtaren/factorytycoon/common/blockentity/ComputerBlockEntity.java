/*
 * Backs the computer block: a block entity that plays one looping GeckoLib animation and opens a
 * ComputerMenu for players. GeckoLib calls registerControllers to attach a controller whose
 * predicate always selects the looping "Empty" animation. m_7208_ builds the menu with a
 * ContainerLevelAccess bound to this block's f_58857_ and f_58858_, and falls back to
 * ContainerLevelAccess.f_39287_ while f_58857_ is still null.
 */
package com.ixtaren.factorytycoon.common.blockentity;

import com.ixtaren.factorytycoon.common.menu.ComputerMenu;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ComputerBlockEntity extends BlockEntity implements MenuProvider, GeoBlockEntity {
    private final AnimatableInstanceCache animatableCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built once and shared by all instances; the predicate hands this same object to the
     * controller on every evaluation.
     */
    private static final RawAnimation ANIM_EMPTY = RawAnimation.begin().thenLoop("Empty");

    public ComputerBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.COMPUTER_BLOCK_ENTITY.get(), pPos, pBlockState);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes the controller switch to the predicate's animation
        // without blending.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animPredicate));
    }

    private PlayState animPredicate(AnimationState<ComputerBlockEntity> state) {
        // Nothing here reads block state, so the controller can only ever play this loop;
        // returning CONTINUE keeps it running.
        state.getController().setAnimation(ANIM_EMPTY);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animatableCache;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.factorytycoon.computer");
    }

    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // Create a world-aware context for the menu
        ContainerLevelAccess access = this.f_58857_ == null ? 
            ContainerLevelAccess.f_39287_ : 
            ContainerLevelAccess.m_39289_(this.f_58857_, this.f_58858_);
        
        // The menu gets the access context and not this entity, so it cannot reach this entity's
        // fields directly.
        return new ComputerMenu(pContainerId, pPlayerInventory, access);
    }
}
