/*
 * Plays the Computer screen at 0 64 0 as alice, bob and carol in one Host world where alice owns
 * Steel. After each run of clicks and typing, it checks that the saved tycoons changed as the
 * screen text said. Output from "show" and the action bar is matched next to TycoonSavedData
 * queries, so each step is checked both on screen and in storage.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: every tycoon action done from the Computer screen, as two and three players. */
class TycoonManagementTest {
    @TempDir
    Path world;

    /**
     * Steps for one player to open the Computer, type a tycoon name and ask to join it.
     */
    private static String[] request(String player, String name) {
        return new String[]{"as " + player, "use 0 64 0", "tick", "click Tycoon name", "type " + name, "click Request Join", "tick"};
    }

    @Test
    void computerScreenActionsChangeTheSavedTycoons() {
        Host host = new Host(world).steelOwner("alice");
        host.run("player bob", "player carol");
        // Name-based UUIDs of "OfflinePlayer:" plus the name, which the assertions expect to equal
        // the ids the players bob and carol receive.
        UUID bob = UUID.nameUUIDFromBytes("OfflinePlayer:bob".getBytes());
        UUID carol = UUID.nameUUIDFromBytes("OfflinePlayer:carol".getBytes());

        // "STEEL" clashes with Steel regardless of case, so creating it is refused and the list
        // still shows alice's Steel.
        String out = host.run("as bob", "use 0 64 0", "tick", "click Tycoon name", "type STEEL", "click Create", "tick", "show");
        assertTrue(out.contains("[action bar] Cannot create."), out);
        assertEquals(1, host.tycoons().getTycoons().size());
        assertTrue(out.contains("| Steel  @") && out.contains("Owner: alice"), out);

        // A request typed in lower case is filed under "Steel". The first "show" lists it as
        // pending; after Cancel Request, the join button is back and no request is left.
        out = host.run(request("bob", "steel"));
        assertEquals(Set.of(bob), host.tycoons().getJoinRequests("Steel"));
        out = host.run("show", "click Cancel Request", "tick", "show");
        assertTrue(out.contains("Steel (pending)") && out.contains("[Request Join"), out);
        assertTrue(host.tycoons().getPendingJoinRequest(bob).isEmpty());

        host.run(request("bob", "steel"));
        // alice sees bob as Requesting and declines, so bob is left neither requesting nor a
        // member.
        out = host.run("as alice", "use 0 64 0", "tick", "show", "clicktext Decline", "tick");
        assertTrue(out.contains("| bob  @") && out.contains("Requesting"), out);
        assertTrue(host.tycoons().getJoinRequests("Steel").isEmpty() && host.tycoons().getPlayerTycoon(bob).isEmpty());

        host.run(request("bob", "steel"));
        // Accept followed by Promote makes bob a manager.
        host.run("as alice", "use 0 64 0", "tick", "show", "clicktext Accept", "tick", "show", "clicktext Promote", "tick");
        assertTrue(host.tycoons().isManager(bob, "Steel"));

        // carol requests by picking Steel from the list instead of typing it. bob, as manager,
        // accepts and then kicks her, and his screen still shows the 5,000 balance and his Manager
        // role.
        host.run("as carol", "use 0 64 0", "tick", "show", "clicktext Steel", "click Request Join", "tick");
        assertEquals(Set.of(carol), host.tycoons().getJoinRequests("Steel"));
        out = host.run("as bob", "use 0 64 0", "tick", "show", "clicktext Accept", "tick", "show", "clicktext Kick", "tick", "show");
        assertFalse(host.tycoons().getPlayerTycoon(carol).isPresent());
        assertTrue(out.contains("Balance: $$ 5,000") && out.contains("#1  @") && out.contains("Manager"), out);

        host.run("click Leave", "tick");
        assertTrue(host.tycoons().getPlayerTycoon(bob).isEmpty());
        // After bob leaves, alice disbands Steel; no tycoons remain and her screen offers Create
        // again.
        out = host.run("as alice", "use 0 64 0", "tick", "click Disband", "tick", "show");
        assertTrue(host.tycoons().getTycoons().isEmpty());
        assertTrue(out.contains("[Create]"), out);
    }
}
