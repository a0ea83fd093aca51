/*
 * Drives the admin balance commands through the test host and checks the resulting balance and
 * printed output after each batch.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the admin balance commands, their suggestions, limits and permission level. */
class AdminCommandTest {
    @TempDir
    Path world;

    @Test
    void balanceCommandsNeedLevelTwoAndChangeTheBalance() {
        Host host = new Host(world).steelOwner("alice");
        assertEquals(5000, host.balance());

        // 5000 + 250 - 1000 gives the 4250 checked below; the lower-case "steel" and the quoted
        // "Steel" both reach the same tycoon.
        String out = host.run("command /factorytycoon balance add steel 250", "command /factorytycoon balance remove \"Steel\" 1000",
                "suggest factorytycoon balance set s");
        assertTrue(out.contains("Updated balance for steel.") && out.contains("[Steel]"), out);
        assertEquals(4250, host.balance());

        // Removing more than the 4250 held is refused with the invalid-amount message, and an
        // unknown tycoon gets its own message; the balance stays put.
        out = host.run("command /factorytycoon balance remove Steel 999999", "command /tycoon addmoney Iron 5");
        assertTrue(out.contains("Tycoon not found or invalid amount.") && out.contains("Tycoon not found."), out);
        assertEquals(4250, host.balance());

        out = host.run("command /factorytycoon balance set Steel 0", "command /factorytycoon balance add Steel 0");
        assertEquals(0, host.balance());
        // Add 0 fails in argument parsing, below the minimum of 1, while set 0 is accepted.
        assertTrue(out.contains("Long must not be less than 1, found 0"), out);

        out = host.run("player bob", "command /tycoon addmoney Steel 5", "suggest factorytycoon balance");
        // bob was never opped, so the command is unknown to him and his suggestion list is empty.
        assertTrue(out.contains("Unknown command") && out.contains("[]"), out);
        assertEquals(0, host.balance());
    }
}
