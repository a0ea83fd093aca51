/*
 * Carries one tycoon management action from client to server and dispatches it to TycoonSavedData.
 * The packet holds the action, a name used by create and join, and an optional target player id;
 * encode and decode keep that order, with a flag ahead of the target. handle asks the saved data
 * to perform the action, reports a failure to the sender, then refreshes the sender and, when the
 * target can be found on the server, the target too.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.Locale;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A tycoon management action from the Computer screen. The sender's own tycoon is looked up on the
 * server; accept, decline, promote and kick act on the target player.
 */
public class RequestTycoonActionC2SPacket {
    public enum Action {
        CREATE, REQUEST_JOIN, CANCEL_REQUEST, ACCEPT_REQUEST, DECLINE_REQUEST, PROMOTE, KICK, LEAVE, DISBAND
    }

    private final Action action;
    /**
     * Never null: the constructor turns null into an empty string.
     */
    private final String name;
    /**
     * Read only by the accept, decline, promote and kick actions.
     */
    @Nullable
    private final UUID target;

    public RequestTycoonActionC2SPacket(Action action, String name) {
        this(action, name, null);
    }

    public RequestTycoonActionC2SPacket(Action action, String name, @Nullable UUID target) {
        this.action = action;
        this.name = name == null ? "" : name;
        this.target = target;
    }

    public static void encode(RequestTycoonActionC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130068_(packet.action);
        // The 64 limit must match the one decode reads with.
        buf.m_130072_(packet.name, 64);
        // A presence flag, so a null target survives the round trip.
        buf.writeBoolean(packet.target != null);
        if (packet.target != null) {
            buf.m_130077_(packet.target);
        }
    }

    public static RequestTycoonActionC2SPacket decode(FriendlyByteBuf buf) {
        Action action = buf.m_130066_(Action.class);
        String name = buf.m_130136_(64);
        UUID target = buf.readBoolean() ? buf.m_130259_() : null;
        return new RequestTycoonActionC2SPacket(action, name, target);
    }

    public static void handle(RequestTycoonActionC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            TycoonSavedData data = TycoonSavedData.get(player.m_284548_());
            // The sender's tycoon, or an empty string without one; it is passed unchanged to the
            // target actions, which do their own checks.
            String own = data.getPlayerTycoon(player.m_20148_()).orElse("");
            UUID target = packet.target;
            // A blank name is refused, since load drops blank-named tycoons.
            boolean done = switch (packet.action) {
                // Whitespace-only counts as blank, so "  " is refused before createTycoon is
                // called.
                case CREATE -> !packet.name.isBlank() && data.createTycoon(player, packet.name);
                case REQUEST_JOIN -> data.requestJoinTycoon(player, packet.name);
                case CANCEL_REQUEST -> data.cancelJoinRequest(player);
                // A missing target fails the action without touching the saved data.
                case ACCEPT_REQUEST -> target != null && data.acceptJoinRequest(player.m_20148_(), target, own);
                case DECLINE_REQUEST -> target != null && data.declineJoinRequest(player.m_20148_(), target, own);
                case PROMOTE -> target != null && data.promoteToManager(player.m_20148_(), target, own);
                case KICK -> target != null && data.kickMember(player.m_20148_(), target, own);
                case LEAVE -> data.leaveTycoon(player);
                case DISBAND -> data.disbandTycoon(player);
            };
            if (!done) {
                // The enum name in lower case with underscores as spaces, so ACCEPT_REQUEST gives
                // "Cannot accept request.".
                player.m_5661_(Component.m_237113_("Cannot " + packet.action.name().toLowerCase(Locale.ROOT).replace('_', ' ') + "."), true);
            }
            // The sender is refreshed whether or not the action succeeded.
            ModNetwork.sendTycoonData(player);
            // A target not found on this server, such as an offline player, gets no refresh.
            ServerPlayer targetPlayer = target == null ? null : player.f_8924_.m_6846_().m_11259_(target);
            if (targetPlayer != null) {
                ModNetwork.sendTycoonData(targetPlayer);
            }
        });
        context.setPacketHandled(true);
    }
}
