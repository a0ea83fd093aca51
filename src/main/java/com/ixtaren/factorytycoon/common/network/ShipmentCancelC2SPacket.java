/*
 * Drops the pending shipments of a landing pad whose tycoon the sender belongs to. It reuses
 * memberPad for the checks, then clears the orders in the level's shipment data and empties the
 * pad block entity's pending state, in that order.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** The landing pad screen's Cancel Shipment: drops the pad's pending orders. Nothing is refunded. */
public class ShipmentCancelC2SPacket {
    private final BlockPos padPos;

    public ShipmentCancelC2SPacket(BlockPos padPos) {
        this.padPos = padPos;
    }

    public static void encode(ShipmentCancelC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.padPos);
    }

    public static ShipmentCancelC2SPacket decode(FriendlyByteBuf buf) {
        return new ShipmentCancelC2SPacket(buf.m_130135_());
    }

    public static void handle(ShipmentCancelC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // A failed check, whether silent or reported by memberPad, leaves both stores
            // untouched.
            ShipmentLandingPadBlockEntity pad = ShipmentAutoRepeatToggleC2SPacket.memberPad(context.getSender(), packet.padPos);
            if (pad == null) return;
            // Keyed by the pad position and the pad's own tycoon name, not by any name sent from
            // the client.
            ShipmentSavedData.get(context.getSender().m_284548_()).cancelShipments(packet.padPos, pad.getTycoonName());
            pad.clearPending();
        });
        context.setPacketHandled(true);
    }
}
