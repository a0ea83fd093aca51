/*
 * Builds a per-player snapshot of tycoon state on the server and delivers it to the client.
 * fromServer reads TycoonSavedData to list every tycoon, the viewer's own tycoon with its balance
 * and the viewer's rank, and that tycoon's roster. encode and decode mirror each other field for
 * field, and handle passes the decoded snapshot to ClientTycoonState on the client's main thread.
 * The two nested classes are immutable holders used on both sides.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.client.tycoon.ClientTycoonState;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class TycoonDataS2CPacket {
    private final List<TycoonSummary> summaries;
    private final String currentTycoon;
    private final long currentBalance;
    private final boolean owner;
    private final boolean manager;
    private final List<MemberInfo> members;
    /**
     * Name of the tycoon this player has asked to join, or empty when there is none.
     */
    private final String pendingJoinRequest;

    public TycoonDataS2CPacket(List<TycoonSummary> summaries, String currentTycoon, long currentBalance, boolean owner, boolean manager, List<MemberInfo> members, String pendingJoinRequest) {
        this.summaries = summaries;
        this.currentTycoon = currentTycoon;
        this.currentBalance = currentBalance;
        this.owner = owner;
        this.manager = manager;
        this.members = members;
        // Null is stored as an empty string because encode must write this field as a string.
        this.pendingJoinRequest = pendingJoinRequest == null ? "" : pendingJoinRequest;
    }

    public static TycoonDataS2CPacket fromServer(ServerPlayer player, TycoonSavedData data) {
        MinecraftServer server = player.f_8924_;
        List<TycoonSummary> summaries = new ArrayList<>();
        // Every tycoon gets a summary, not just the player's own; the owner's UUID is turned into
        // a display name through resolvePlayerName.
        data.getTycoons().forEach(entry -> {
            String ownerName = data.resolvePlayerName(server, entry.owner());
            summaries.add(new TycoonSummary(entry.name(), ownerName, entry.members().size(), entry.balance()));
        });
        String current = data.getPlayerTycoon(player.m_20148_()).orElse("");
        // A player without a tycoon gets balance 0, and a tycoon with no recorded balance also
        // falls back to 0.
        long balance = current.isEmpty() ? 0L : data.getTycoonBalance(current).orElse(0L);
        boolean owner = data.isOwner(player.m_20148_(), current);
        boolean manager = data.isManager(player.m_20148_(), current);
        List<MemberInfo> members = new ArrayList<>();
        if (!current.isEmpty()) {
            for (TycoonSavedData.TycoonEntry entry : data.getTycoons()) {
                // The roster comes from the first tycoon whose name matches ignoring case, and the
                // break below stops the search there.
                if (entry.name().equalsIgnoreCase(current)) {
                    for (UUID id : entry.members()) {
                        String name = data.resolvePlayerName(server, id);
                        MemberInfo.Role role;
                        // The owner check runs first, so an owner who is also in managers is
                        // listed once, as OWNER.
                        if (entry.owner().equals(id)) {
                            role = MemberInfo.Role.OWNER;
                        } else if (entry.managers().contains(id)) {
                            role = MemberInfo.Role.MANAGER;
                        } else {
                            role = MemberInfo.Role.MEMBER;
                        }
                        members.add(new MemberInfo(id, name, role));
                    }
                    // Join requests are added as PENDING entries only when the viewer is owner or
                    // manager; plain members see just the roster.
                    if (owner || manager) {
                        for (UUID reqId : entry.joinRequests()) {
                            String name = data.resolvePlayerName(server, reqId);
                            members.add(new MemberInfo(reqId, name, MemberInfo.Role.PENDING));
                        }
                    }
                    break;
                }
            }
        }
        // Sorting by Role ordinal gives OWNER, MANAGER, MEMBER, PENDING; List.sort is stable, so
        // players keep their collected order within a role.
        members.sort((a, b) -> a.role.ordinal() - b.role.ordinal());
        String pendingJoinRequest = data.getPendingJoinRequest(player.m_20148_()).orElse("");
        return new TycoonDataS2CPacket(summaries, current, balance, owner, manager, members, pendingJoinRequest);
    }

    /**
     * Each list is preceded by its size so decode knows how many entries to read. Every string is
     * written with a limit of 64, and decode reads with the same limit, so the two numbers must
     * change together.
     */
    public static void encode(TycoonDataS2CPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.summaries.size());
        for (TycoonSummary summary : packet.summaries) {
            buf.m_130072_(summary.name, 64);
            buf.m_130072_(summary.ownerName, 64);
            buf.m_130130_(summary.memberCount);
            buf.writeLong(summary.balance);
        }
        buf.m_130072_(packet.currentTycoon, 64);
        buf.writeLong(packet.currentBalance);
        buf.writeBoolean(packet.owner);
        buf.writeBoolean(packet.manager);
        buf.m_130130_(packet.members.size());
        for (MemberInfo member : packet.members) {
            buf.m_130077_(member.id);
            buf.m_130072_(member.name, 64);
            // decode reads this back by Role.class, so both sides need the same Role constants.
            buf.m_130068_(member.role);
        }
        buf.m_130072_(packet.pendingJoinRequest, 64);
    }

    /**
     * Reads in the exact order encode wrote: counted summaries, current tycoon, balance, owner and
     * manager flags, counted members, then the pending join request.
     */
    public static TycoonDataS2CPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<TycoonSummary> summaries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String name = buf.m_130136_(64);
            String owner = buf.m_130136_(64);
            int members = buf.m_130242_();
            long balance = buf.readLong();
            summaries.add(new TycoonSummary(name, owner, members, balance));
        }
        String current = buf.m_130136_(64);
        long balance = buf.readLong();
        boolean owner = buf.readBoolean();
        boolean manager = buf.readBoolean();
        int memberCount = buf.m_130242_();
        List<MemberInfo> members = new ArrayList<>();
        for (int i = 0; i < memberCount; i++) {
            UUID id = buf.m_130259_();
            String name = buf.m_130136_(64);
            MemberInfo.Role role = buf.m_130066_(MemberInfo.Role.class);
            members.add(new MemberInfo(id, name, role));
        }
        String pendingJoinRequest = buf.m_130136_(64);
        return new TycoonDataS2CPacket(summaries, current, balance, owner, manager, members, pendingJoinRequest);
    }

    public static void handle(TycoonDataS2CPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Deferred through enqueueWork so ClientTycoonState changes on the client's main thread
        // rather than the network thread.
        context.enqueueWork(() -> ClientTycoonState.update(
                packet.summaries,
                packet.currentTycoon,
                packet.currentBalance,
                packet.owner,
                packet.manager,
                packet.members,
                packet.pendingJoinRequest
        ));
        context.setPacketHandled(true);
    }

    /**
     * One row of the tycoon list; memberCount is the size of the tycoon's members set, so it does
     * not include pending join requests.
     */
    public static class TycoonSummary {
        public final String name;
        public final String ownerName;
        public final int memberCount;
        public final long balance;

        public TycoonSummary(String name, String ownerName, int memberCount, long balance) {
            this.name = name;
            this.ownerName = ownerName;
            this.memberCount = memberCount;
            this.balance = balance;
        }
    }

    /**
     * One roster entry; an entry with role PENDING is a join request, not an actual member.
     */
    public static class MemberInfo {
        /**
         * The order of these constants is the display order produced by the sort in fromServer.
         */
        public enum Role {
            OWNER, MANAGER, MEMBER, PENDING
        }
        public final UUID id;
        public final String name;
        public final Role role;

        public MemberInfo(UUID id, String name, Role role) {
            this.id = id;
            this.name = name;
            this.role = role;
        }
    }
}
