/*
 * Lets a player bind their tycoon to a market interface or release it. The packet carries only the
 * market position and the action; the tycoon name comes from the server's tycoon data, never from
 * the client. Once the sender is known to have a tycoon, each attempt ends by sending the sender
 * fresh tycoon data, whether it succeeded or was refused.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Logs the sender's tycoon in to or out of a market. Only a free market takes a login, and only
 * the logged-in tycoon's members may log it out; names compare ignoring case.
 */
public class MarketLoginC2SPacket {
    public enum Action {
        LOGIN, LOGOUT
    }

    private final BlockPos marketPos;
    private final Action action;

    public MarketLoginC2SPacket(BlockPos marketPos, Action action) {
        this.marketPos = marketPos;
        this.action = action;
    }

    public static void encode(MarketLoginC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.marketPos);
        buf.m_130068_(packet.action);
    }

    public static MarketLoginC2SPacket decode(FriendlyByteBuf buf) {
        // Position first, then the action, in the same order encode writes them.
        return new MarketLoginC2SPacket(buf.m_130135_(), buf.m_130066_(Action.class));
    }

    public static void handle(MarketLoginC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // A position that holds no market interface is ignored without a message.
            if (!(player.m_284548_().m_7702_(packet.marketPos) instanceof MarketInterfaceBlockEntity market)) return;
            Optional<String> tycoon = TycoonSavedData.get(player.m_284548_()).getPlayerTycoon(player.m_20148_());
            // A sender without a tycoon is refused before either action is looked at.
            if (tycoon.isEmpty()) {
                player.m_5661_(Component.m_237113_("Join a tycoon before using this."), true);
                return;
            }
            if (packet.action == Action.LOGIN) {
                // Login never replaces an existing login, even one held by the sender's own
                // tycoon.
                if (market.isLoggedIn()) {
                    player.m_5661_(Component.m_237113_("Another tycoon is logged in."), true);
                } else {
                    market.setLoggedInTycoon(tycoon.get());
                }
            } else if (market.getLoggedInTycoon().equalsIgnoreCase(tycoon.get())) {
                market.setLoggedInTycoon("");
            } else {
                player.m_5661_(Component.m_237113_("Only the logged-in tycoon can log out."), true);
            }
            // Only the sender is refreshed; other members of the tycoon are sent nothing here.
            ModNetwork.sendTycoonData(player);
        });
        context.setPacketHandled(true);
    }
}
