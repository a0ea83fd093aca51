/*
 * Client-side snapshot of tycoon data that update replaces wholesale from a TycoonDataS2CPacket's
 * pieces, with static getters for screens to read. Each update bumps version, so a reader that
 * stores the last version it saw can tell when the data changed without comparing lists.
 */
package com.ixtaren.factorytycoon.client.tycoon;

import com.ixtaren.factorytycoon.common.network.TycoonDataS2CPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientTycoonState {
    private static final List<TycoonDataS2CPacket.TycoonSummary> TYCOONS = new ArrayList<>();
    private static final List<TycoonDataS2CPacket.MemberInfo> MEMBERS = new ArrayList<>();
    private static String currentTycoon = "";
    private static long currentBalance = 0L;
    private static boolean owner = false;
    private static boolean manager = false;
    private static String pendingJoinRequest = "";
    /**
     * Counts updates since class load; as an int it wraps after 2^31 - 1 calls, so only equality
     * with a stored value is meaningful.
     */
    private static int version = 0;

    public static void update(
            List<TycoonDataS2CPacket.TycoonSummary> summaries,
            String currentTycoon,
            long currentBalance,
            boolean owner,
            boolean manager,
            List<TycoonDataS2CPacket.MemberInfo> members,
            String pendingJoinRequest) {
        TYCOONS.clear();
        TYCOONS.addAll(summaries);
        MEMBERS.clear();
        MEMBERS.addAll(members);
        // Null strings are stored as "", so the getters never return null and an empty string is
        // the only absent value.
        ClientTycoonState.currentTycoon = currentTycoon == null ? "" : currentTycoon;
        ClientTycoonState.currentBalance = currentBalance;
        ClientTycoonState.owner = owner;
        ClientTycoonState.manager = manager;
        ClientTycoonState.pendingJoinRequest = pendingJoinRequest == null ? "" : pendingJoinRequest;
        version++;
    }

    public static List<TycoonDataS2CPacket.TycoonSummary> getTycoons() {
        // Returns a read-only view, not a copy, so a later update changes what a held list shows.
        return Collections.unmodifiableList(TYCOONS);
    }

    public static List<TycoonDataS2CPacket.MemberInfo> getMembers() {
        return Collections.unmodifiableList(MEMBERS);
    }

    public static String getCurrentTycoon() {
        return currentTycoon;
    }

    public static long getCurrentBalance() {
        return currentBalance;
    }

    public static boolean isOwner() {
        return owner;
    }

    public static boolean isManager() {
        return manager;
    }

    public static String getPendingJoinRequest() {
        return pendingJoinRequest;
    }

    public static boolean hasPendingJoinRequest() {
        return pendingJoinRequest != null && !pendingJoinRequest.isEmpty();
    }

    public static int getVersion() {
        return version;
    }
}
