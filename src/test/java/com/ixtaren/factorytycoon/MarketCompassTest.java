/*
 * Drives a booted host through the Market Compass. A right-click searches placed structures for
 * the nearest tracked one, stores it on the stack and plays the lodestone lock sound. The hover
 * text, the foil flag and the needle angle then follow what is stored. Editing the config file and
 * running /reload changes which structures count. While the compass is held, the stored market is
 * refreshed from the player's position. The second test writes the stack's tag by hand to show
 * which keys a stored position needs.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.item.MarketCompassItem;
import com.ixtaren.factorytycoon.common.registry.ModItems;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the Market Compass finds, stores and points at the nearest tracked structure. */
class MarketCompassTest {
    @TempDir
    Path world;

    @Test
    void compassFindsTheNearestMarketAndKeepsTrackingWhileHeld() throws IOException {
        Host host = new Host(world);
        String out = host.run("player alice", "hold factorytycoon:market_compass", "useitem", "hovertext");
        // With no structures placed, the use reports that nothing was found, and the stack keeps
        // its prompt text and has no foil.
        assertTrue(out.contains("No market structures found nearby") && out.contains("Right-click to find nearest market")
                && out.contains("foil: false"), out);

        // The small market is 200 blocks north. It beats the large one 300 blocks east and the one
        // 5000 blocks away, so it is the one stored.
        out = host.run("structure factorytycoon:marketlarge 300 64 0", "structure factorytycoon:marketsmall 0 64 -200",
                "structure factorytycoon:marketsmall 5000 64 0", "useitem", "sounds", "hovertext", "face south", "angle", "face north", "angle");
        assertTrue(out.contains("Market found at 0, 64, -200 (200 blocks away)") && out.contains("minecraft:item.lodestone_compass.lock")
                && out.contains("Tracking: 0, 64, -200") && out.contains("foil: true"), out);
        // Facing south the market is straight behind (0.5), facing north straight ahead (0.0).
        assertTrue(out.contains("angle: 0.5\n> face north\n> angle\n  angle: 0.0\n"), out);

        // /reload applies an edited tracking list.
        Path file = Host.CONFIG.resolve("factorytycoon_market_compass.json");
        // The file is restored and reloaded in the finally block, so the rest of the test runs
        // with the shipped list even if the assertion fails.
        String original = Files.readString(file);
        try {
            Files.writeString(file, "{\"trackedStructures\": [\"factorytycoon:marketlarge\"]}");
            out = host.run("useitem", "console /reload", "useitem");
            // The first use still finds the small market. After the reload only marketlarge is
            // tracked, so the same use finds 300, 64, 0.
            assertTrue(out.contains("Market found at 0, 64, -200") && out.contains("Market found at 300, 64, 0"), out);
        } finally {
            Files.writeString(file, original);
            host.run("console /reload");
        }

        // While held, the stored market follows the player every 40 game ticks.
        host.run("at 280 64 0", "tick 40");
        ItemStack held = host.level().m_6907_().get(0).m_21120_(InteractionHand.MAIN_HAND);
        assertEquals(new BlockPos(300, 64, 0), MarketCompassItem.getMarketPosition(held).m_122646_());
        // Far from every placed market, the refresh clears the stored position on the same stack
        // object that was read above.
        host.run("at 9000 64 9000", "tick 40");
        assertNull(MarketCompassItem.getMarketPosition(held));
    }

    @Test
    void storedPositionNeedsTheFlagThePositionAndAValidDimension() {
        // The host is built only for its start-up, and its result is not kept.
        new Host(world);
        ItemStack stack = new ItemStack(ModItems.MARKET_COMPASS.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128365_(MarketCompassItem.TAG_MARKET_POS, NbtUtils.m_129224_(new BlockPos(1, 2, 3)));
        tag.m_128365_(MarketCompassItem.TAG_MARKET_DIMENSION, StringTag.valueOf("minecraft:overworld"));
        // Position and dimension alone are not enough: without the tracked flag the getter returns
        // null.
        assertNull(MarketCompassItem.getMarketPosition(stack));
        tag.m_128379_(MarketCompassItem.TAG_MARKET_TRACKED, true);
        assertEquals(GlobalPos.m_122643_(Level.f_46428_, new BlockPos(1, 2, 3)), MarketCompassItem.getMarketPosition(stack));
        // A dimension string that is not a valid resource key makes the stored position unreadable
        // again.
        tag.m_128365_(MarketCompassItem.TAG_MARKET_DIMENSION, StringTag.valueOf("Not A Key"));
        assertNull(MarketCompassItem.getMarketPosition(stack));
    }
}
