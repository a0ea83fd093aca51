// Stand-in for Forge's NetworkHooks; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    /** openScreen with the position as extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    /**
     * Builds the server's menu from the provider and makes it the player's open menu, then sends
     * the extra data to the player's client, which builds its own copy of the menu with the menu
     * type's factory and opens the screen registered for that type.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        int containerId = player.m_9217_();
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        byte[] bytes = new byte[extraData.readableBytes()];
        extraData.unwrap().readBytes(bytes);
        Minecraft.m_91087_().openMenuFromServer(player, menu, provider.m_5446_(), bytes);
    }
}
