/*
 * Switches automatic re-ordering of a landing pad's shipments on or off. After memberPad confirms
 * the sender belongs to the pad's tycoon, handle stores the flag in the level's shipment data
 * under the pad position and tycoon name, then sets the same value on the pad block entity.
 * memberPad is package-visible and shared with the cancel packet, so both packets enforce
 * identical access checks.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/** The landing pad screen's Auto button: turns re-ordering of the pad's shipments on or off. */
public class ShipmentAutoRepeatToggleC2SPacket {
    private final BlockPos padPos;
    /**
     * The requested state itself, not a toggle, so sending true twice leaves it on.
     */
    private final boolean autoRepeat;

    public ShipmentAutoRepeatToggleC2SPacket(BlockPos padPos, boolean autoRepeat) {
        this.padPos = padPos;
        this.autoRepeat = autoRepeat;
    }

    public static void encode(ShipmentAutoRepeatToggleC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130064_(packet.padPos);
        buf.writeBoolean(packet.autoRepeat);
    }

    public static ShipmentAutoRepeatToggleC2SPacket decode(FriendlyByteBuf buf) {
        return new ShipmentAutoRepeatToggleC2SPacket(buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(ShipmentAutoRepeatToggleC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Null means a check failed, and memberPad has already sent any message the player
            // sees.
            ShipmentLandingPadBlockEntity pad = memberPad(context.getSender(), packet.padPos);
            if (pad == null) return;
            // getSender is non-null here, since memberPad returned a pad for it.
            ShipmentSavedData.get(context.getSender().m_284548_()).setAutoRepeatForPad(packet.padPos, pad.getTycoonName(), packet.autoRepeat);
            // Both stores get the same value, so the pad and the saved data agree.
            pad.setPendingAutoRepeat(packet.autoRepeat);
        });
        context.setPacketHandled(true);
    }

    /**
     * The same checks as a shipment request: a landing pad at the position, bound to a tycoon, and
     * the sender a member of it (names compare ignoring case). Null when any fails.
     */
    @Nullable
    static ShipmentLandingPadBlockEntity memberPad(@Nullable ServerPlayer player, BlockPos pos) {
        if (player == null || !(player.m_284548_().m_7702_(pos) instanceof ShipmentLandingPadBlockEntity pad)) return null;
        String tycoonName = pad.getTycoonName();
        // An empty tycoon name is refused without a message; only a failed membership check tells
        // the player.
        if (tycoonName.isEmpty()) return null;
        // A sender with no tycoon maps to false; a pad bound to "Steel" passes a sender whose
        // tycoon is "STEEL".
        boolean isMember = TycoonSavedData.get(player.m_284548_()).getPlayerTycoon(player.m_20148_())
                .map(name -> name.equalsIgnoreCase(tycoonName))
                .orElse(false);
        if (!isMember) {
            player.m_5661_(Component.m_237113_("Not a member of this tycoon."), true);
            return null;
        }
        return pad;
    }
}
