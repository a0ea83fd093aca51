/*
 * Sets up the mod's single network channel and sends tycoon snapshots to single players. register
 * must run once before any of these packets is sent, and it gives each of the seven message
 * classes its id in call order. sendToServer wraps the channel's client-to-server send.
 * sendTycoonData is what the login and tycoon action handlers call after a change to refresh one
 * player's view.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. Every message is registered with its static encode, decode and handle,
 * and the direction it travels.
 */
public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance predicates test equality with the same string the channel reports, so a peer
     * connects only with exactly this version; changing it cuts off peers still on the old value.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("factorytycoon", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        // Ids come from call order starting at 0, so client and server must register in the same
        // order; inserting a message mid-list shifts every later id.
        int id = 0;
        // The only message declared server to client; every other registration here is
        // PLAY_TO_SERVER.
        CHANNEL.registerMessage(id++, TycoonDataS2CPacket.class, TycoonDataS2CPacket::encode, TycoonDataS2CPacket::decode,
                TycoonDataS2CPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ShipmentRequestC2SPacket.class, ShipmentRequestC2SPacket::encode, ShipmentRequestC2SPacket::decode,
                ShipmentRequestC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, RequestTycoonActionC2SPacket.class, RequestTycoonActionC2SPacket::encode, RequestTycoonActionC2SPacket::decode,
                RequestTycoonActionC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, MarketLoginC2SPacket.class, MarketLoginC2SPacket::encode, MarketLoginC2SPacket::decode,
                MarketLoginC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, MarketConfigUpdateC2SPacket.class, MarketConfigUpdateC2SPacket::encode, MarketConfigUpdateC2SPacket::decode,
                MarketConfigUpdateC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ShipmentAutoRepeatToggleC2SPacket.class, ShipmentAutoRepeatToggleC2SPacket::encode,
                ShipmentAutoRepeatToggleC2SPacket::decode, ShipmentAutoRepeatToggleC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ShipmentCancelC2SPacket.class, ShipmentCancelC2SPacket::encode, ShipmentCancelC2SPacket::decode,
                ShipmentCancelC2SPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static <MSG> void sendToServer(MSG message) {
        CHANNEL.sendToServer(message);
    }

    public static void sendTycoonData(ServerPlayer player) {
        // A fresh snapshot is built from the player's level's saved data on every call and is sent
        // to that player alone.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), TycoonDataS2CPacket.fromServer(player, TycoonSavedData.get(player.m_284548_())));
    }
}
