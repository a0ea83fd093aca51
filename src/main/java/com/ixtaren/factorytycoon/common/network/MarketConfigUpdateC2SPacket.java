/*
 * Carries a client's edit of one output hatch's config entries to the server and applies it there.
 * encode writes the hatch position, the entry count, then for each entry a presence flag, the id
 * only when present, and the amount. decode reads the same fields in the same order, so the two
 * must change together. handle runs on the server's work queue and writes the entries only after
 * the sender's market menu passes its login check.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.client.screen.MarketInterfaceScreen;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.menu.MarketInterfaceMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * The nine config entries of one output hatch, as the Market Interface screen holds them; an empty
 * slot travels as a null id with amount 0.
 */
public class MarketConfigUpdateC2SPacket {
    /**
     * Matched against the positions of the menu's listed hatches; it is never used to look up a
     * block directly.
     */
    private final BlockPos hatchPos;
    private final List<MarketOutputHatchBlockEntity.ConfigEntry> entries;

    public MarketConfigUpdateC2SPacket(BlockPos hatchPos, List<MarketOutputHatchBlockEntity.ConfigEntry> entries) {
        this.hatchPos = hatchPos;
        this.entries = entries;
    }

    public static void encode(MarketConfigUpdateC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.hatchPos);
        buf.m_130130_(packet.entries.size());
        for (MarketOutputHatchBlockEntity.ConfigEntry entry : packet.entries) {
            // The flag lets a null id cross the wire; decode turns a false flag back into null.
            buf.writeBoolean(entry.itemId() != null);
            if (entry.itemId() != null) {
                buf.m_130085_(entry.itemId());
            }
            // The amount is written for every entry, empty or not.
            buf.m_130130_(entry.targetAmount());
        }
    }

    public static MarketConfigUpdateC2SPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int size = buf.m_130242_();
        List<MarketOutputHatchBlockEntity.ConfigEntry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ResourceLocation id = buf.readBoolean() ? buf.m_130281_() : null;
            entries.add(new MarketOutputHatchBlockEntity.ConfigEntry(id, buf.m_130242_()));
        }
        return new MarketConfigUpdateC2SPacket(pos, entries);
    }

    /** Applied only through the sender's open market menu, to a hatch that market lists. */
    public static void handle(MarketConfigUpdateC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // No sender, or an open menu that is not a market menu, drops the packet without any
            // message.
            if (player == null || !(player.f_36096_ instanceof MarketInterfaceMenu menu)) return;
            if (!menu.canPlayerUseMarket(player)) {
                player.m_5661_(Component.m_237113_("Log in to configure this market."), true);
                return;
            }
            // A position the menu does not list matches nothing, and the edit is discarded
            // silently; the first match wins.
            for (MarketInterfaceScreen.OutputHatchInfo info : menu.getOutputHatches()) {
                if (info.pos().equals(packet.hatchPos)) {
                    // The listed number is one-based here, so hatch number 1 addresses index 0.
                    menu.getOutputHatch(info.number() - 1).setConfigEntries(packet.entries);
                    return;
                }
            }
        });
        // Marked handled at once; the queued work runs later on the server thread.
        context.setPacketHandled(true);
    }
}
