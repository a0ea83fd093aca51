// Stand-in for Minecraft's MultiPlayerGameMode; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** What the client's player does, done first on the client and then, as the server receives it, on the server. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private ServerPlayer server() {
        return minecraft.serverPlayer();
    }

    /** handleInventoryMouseClick: the click runs on the server's menu, whose changes come back. */
    public void m_171799_(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        AbstractContainerMenu menu = server().f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.m_150399_(slotId, mouseButton, clickType, server());
            menu.m_38946_();
        }
    }

    /** handleInventoryButtonClick: a menu button pressed on the screen. */
    public void m_105208_(int containerId, int buttonId) {
        AbstractContainerMenu menu = server().f_36096_;
        if (menu != null && menu.f_38840_ == containerId && menu.m_6366_(server(), buttonId)) {
            menu.m_38946_();
        }
    }

    /** useItemOn: a right-click on a block, by the client's level then the server's. */
    public InteractionResult m_233732_(BlockPos pos, InteractionHand hand) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false);
        BlockState clientState = minecraft.f_91073_.m_8055_(pos);
        clientState.m_60734_().m_6227_(clientState, minecraft.f_91073_, pos, minecraft.f_91074_, hand, hit);
        BlockState serverState = server().m_9236_().m_8055_(pos);
        return serverState.m_60734_().m_6227_(serverState, server().m_9236_(), pos, server(), hand, hit);
    }

    /** useItem: a right-click in the air with the held item. */
    public InteractionResult m_233721_(InteractionHand hand) {
        ItemStack clientStack = minecraft.f_91074_.m_21120_(hand);
        clientStack.m_41720_().m_7203_(minecraft.f_91073_, minecraft.f_91074_, hand);
        ItemStack serverStack = server().m_21120_(hand);
        InteractionResultHolder<ItemStack> result = serverStack.m_41720_().m_7203_(server().m_9236_(), server(), hand);
        return result.m_19089_();
    }

    /** Places the held block item at a position, as clicking the face under it does. */
    public InteractionResult placeHeldBlock(BlockPos pos, InteractionHand hand) {
        ItemStack stack = server().m_21120_(hand);
        if (!(stack.m_41720_() instanceof BlockItem blockItem)) {
            return InteractionResult.PASS;
        }
        return blockItem.m_40576_(new BlockPlaceContext(server().m_9236_(), server(), hand, stack, pos));
    }
}
