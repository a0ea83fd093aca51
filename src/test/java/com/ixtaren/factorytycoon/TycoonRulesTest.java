/*
 * Calls TycoonSavedData directly with four players from a Host world. In setup, owner creates
 * Steel, manager's request is accepted and he is promoted, and member joins straight away, which
 * leaves outsider free. Each test checks which calls return true or false, and how membership,
 * pending requests, roles, balances and saved NBT change. Tycoon names are given in mixed case to
 * show that matching ignores case.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TycoonSavedData's membership and permission rules, balances, and save/load. */
class TycoonRulesTest {
    @TempDir
    Path world;
    private Host host;
    private TycoonSavedData data;
    private ServerPlayer owner;
    private ServerPlayer manager;
    private ServerPlayer member;
    private ServerPlayer outsider;

    @BeforeEach
    void tycoon() {
        host = new Host(world);
        host.run("player owner", "player manager", "player member", "player outsider");
        // Players are taken by list position, so the roles depend on m_6907_ listing them in the
        // order they were added.
        List<ServerPlayer> players = host.level().m_6907_();
        owner = players.get(0);
        manager = players.get(1);
        member = players.get(2);
        outsider = players.get(3);
        data = host.tycoons();
        assertTrue(data.createTycoon(owner, "Steel"));
        // The request uses "STEEL" and the accept uses "steel", and both reach Steel.
        assertTrue(data.requestJoinTycoon(manager, "STEEL") && data.acceptJoinRequest(owner.m_20148_(), manager.m_20148_(), "steel"));
        assertTrue(data.promoteToManager(owner.m_20148_(), manager.m_20148_(), "Steel"));
        assertTrue(data.joinTycoon(member, "Steel"));
    }

    private UUID id(ServerPlayer player) {
        return player.m_20148_();
    }

    @Test
    void membershipRules() {
        // outsider cannot take Steel's name in other case, and member, already in Steel, can
        // neither start a second tycoon nor request his own.
        assertFalse(data.createTycoon(outsider, "sTEEL"));
        assertFalse(data.createTycoon(member, "Iron"));
        assertFalse(data.requestJoinTycoon(member, "Steel"));
        // A request needs an existing tycoon. Creating Gold while a request to Steel is pending
        // drops that request, so accepting it afterwards fails.
        assertFalse(data.requestJoinTycoon(outsider, "Iron"));
        assertTrue(data.requestJoinTycoon(outsider, "Steel"));
        assertTrue(data.createTycoon(outsider, "Gold"));
        assertTrue(data.getPendingJoinRequest(id(outsider)).isEmpty());
        assertFalse(data.acceptJoinRequest(id(owner), id(outsider), "Steel"));

        // The owner cannot leave, and a manager who leaves loses the manager role.
        assertFalse(data.leaveTycoon(owner));
        assertTrue(data.leaveTycoon(manager));
        assertFalse(data.isManager(id(manager), "Steel"));
        // manager's request to Gold survives Gold being disbanded: cancelling it succeeds once,
        // and then there is nothing left to cancel.
        assertTrue(data.requestJoinTycoon(manager, "Gold"));
        assertTrue(data.disbandTycoon(outsider));
        assertTrue(data.cancelJoinRequest(manager));
        assertFalse(data.cancelJoinRequest(manager));
        assertEquals(List.of("Steel"), List.copyOf(data.getTycoonNames()));
    }

    @Test
    void permissionRules() {
        data.requestJoinTycoon(outsider, "Steel");
        // A plain member can neither accept nor decline. A manager's decline leaves the player
        // with no tycoon and no pending request.
        assertFalse(data.acceptJoinRequest(id(member), id(outsider), "Steel"));
        assertFalse(data.declineJoinRequest(id(member), id(outsider), "Steel"));
        assertTrue(data.declineJoinRequest(id(manager), id(outsider), "Steel"));
        assertTrue(data.getPlayerTycoon(id(outsider)).isEmpty() && data.getPendingJoinRequest(id(outsider)).isEmpty());

        // Kicks fail against the owner, from a plain member, against oneself and against a
        // non-member. Promoting needs the owner as actor and a target who is not already a
        // manager.
        assertFalse(data.kickMember(id(manager), id(owner), "Steel"));
        assertFalse(data.kickMember(id(member), id(manager), "Steel"));
        assertFalse(data.kickMember(id(manager), id(manager), "Steel"));
        assertFalse(data.kickMember(id(owner), id(outsider), "Steel"));
        assertFalse(data.promoteToManager(id(manager), id(member), "Steel"));
        assertFalse(data.promoteToManager(id(owner), id(manager), "Steel"));
        // After a demote and re-promote, the manager kicks the member and the owner kicks the
        // manager, leaving the owner alone with no managers.
        assertTrue(data.demoteManager(id(owner), id(manager), "Steel"));
        assertTrue(data.promoteToManager(id(owner), id(manager), "Steel"));
        assertTrue(data.kickMember(id(manager), id(member), "Steel"));
        assertTrue(data.kickMember(id(owner), id(manager), "Steel"));
        assertEquals(Set.of(id(owner)), data.getTycoons().iterator().next().members());
        assertTrue(data.getTycoons().iterator().next().managers().isEmpty());
    }

    @Test
    void balanceRules() {
        // The tycoon made in setup starts at 0. Adding 0 is refused, 50 is added through the
        // lower-case name, 51 exceeds the 50 held, spending 50 brings it to 0, -1 is refused and 0
        // is accepted.
        assertFalse(data.addBalance("Steel", 0));
        assertTrue(data.addBalance("steel", 50));
        assertFalse(data.spendBalance("Steel", 51));
        assertTrue(data.spendBalance("Steel", 50));
        assertFalse(data.setBalance("Steel", -1));
        assertTrue(data.setBalance("Steel", 0));
        // A name that matches no tycoon is refused.
        assertFalse(data.addBalance("Iron", 5));
        assertEquals(0L, data.getTycoonBalance("STEEL").orElseThrow());
    }

    @Test
    void saveAndLoadKeepEverythingButBlankNames() {
        data.requestJoinTycoon(outsider, "Steel");
        data.addBalance("Steel", 1234);
        // A round trip through m_7176_ and load keeps the tycoon record equal and keeps outsider's
        // pending request.
        CompoundTag saved = data.m_7176_(new CompoundTag());
        TycoonSavedData loaded = TycoonSavedData.load(saved);
        assertEquals(data.getTycoons().iterator().next(), loaded.getTycoons().iterator().next());
        assertEquals("Steel", loaded.getPendingJoinRequest(id(outsider)).orElseThrow());

        // Appends a tycoon entry with a blank name and removes the first entry's managers key.
        // Loading skips the blank entry and reads the missing managers list as empty.
        CompoundTag blank = new CompoundTag();
        blank.m_128359_("name", " ");
        blank.m_128362_("owner", id(owner));
        blank.m_128365_("members", new ListTag());
        ((ListTag) saved.m_128423_("tycoons")).add(blank);
        ((CompoundTag) ((ListTag) saved.m_128423_("tycoons")).get(0)).m_128473_("managers");
        loaded = TycoonSavedData.load(saved);
        assertEquals(1, loaded.getTycoons().size());
        assertTrue(loaded.getTycoons().iterator().next().managers().isEmpty());

        UUID stranger = UUID.randomUUID();
        // A known player resolves to his name, and an unknown UUID falls back to its string form.
        assertEquals("owner", data.resolvePlayerName(host.level().m_7654_(), id(owner)));
        assertEquals(stranger.toString(), data.resolvePlayerName(host.level().m_7654_(), stranger));
    }
}
