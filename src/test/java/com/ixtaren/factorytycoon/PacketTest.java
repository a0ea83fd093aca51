/*
 * Checks the mod's network packets in two ways. A generic round trip encodes each packet, decodes
 * it from the same buffer and encodes the result again, so byte equality stands in for packet
 * equality. The second test sends client packets as different players and checks that the server
 * refuses what its rules forbid. These include blank tycoon names, outsiders using a market,
 * clashing logins and logouts, config updates without an open menu or a logged-in tycoon, and
 * auto-repeat changes by non-members.
 */
package com.ixtaren.factorytycoon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.network.MarketConfigUpdateC2SPacket;
import com.ixtaren.factorytycoon.common.network.MarketLoginC2SPacket;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.network.RequestTycoonActionC2SPacket;
import com.ixtaren.factorytycoon.common.network.ShipmentAutoRepeatToggleC2SPacket;
import com.ixtaren.factorytycoon.common.network.ShipmentCancelC2SPacket;
import com.ixtaren.factorytycoon.common.network.ShipmentRequestC2SPacket;
import com.ixtaren.factorytycoon.common.network.TycoonDataS2CPacket;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each packet's encode/decode round trip, and what the server refuses. */
class PacketTest {
    @TempDir
    Path world;

    /**
     * The copy reads the heap buffer's backing array from its start, and it is taken before
     * decoding moves the reader index.
     */
    private static <P> void roundTrip(P packet, BiConsumer<P, FriendlyByteBuf> encode, Function<FriendlyByteBuf, P> decode) {
        FriendlyByteBuf first = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(packet, first);
        byte[] bytes = Arrays.copyOf(first.unwrap().array(), first.readableBytes());
        // Decoding from the same buffer must consume exactly what encode wrote, which the next
        // assertion checks by expecting zero readable bytes.
        P decoded = decode.apply(first);
        assertEquals(0, first.readableBytes());
        FriendlyByteBuf second = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(decoded, second);
        // Comparing re-encoded bytes avoids relying on equals, and any field lost in either
        // direction shows up as a byte difference.
        assertArrayEquals(bytes, Arrays.copyOf(second.unwrap().array(), second.readableBytes()));
    }

    @Test
    void everyPacketDecodesToWhatWasEncoded() {
        // A negative x and a large z move the position well away from small positive values.
        BlockPos pos = new BlockPos(-5, 70, 123456);
        UUID id = UUID.randomUUID();
        // The 1L << 40 amount does not fit in an int, and the trailing null checks that an absent
        // value survives the trip.
        roundTrip(new TycoonDataS2CPacket(List.of(new TycoonDataS2CPacket.TycoonSummary("Steel", "alice", 2, 1L << 40)), "Steel", 7, true, false,
                List.of(new TycoonDataS2CPacket.MemberInfo(id, "bob", TycoonDataS2CPacket.MemberInfo.Role.PENDING)), null),
                TycoonDataS2CPacket::encode, TycoonDataS2CPacket::decode);
        roundTrip(new ShipmentRequestC2SPacket(new ResourceLocation("minecraft:egg"), 16, 1200, pos, true),
                ShipmentRequestC2SPacket::encode, ShipmentRequestC2SPacket::decode);
        // KICK carries a member UUID with an empty name, while CREATE is built with the
        // two-argument constructor.
        roundTrip(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.KICK, "", id),
                RequestTycoonActionC2SPacket::encode, RequestTycoonActionC2SPacket::decode);
        roundTrip(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.CREATE, "Steel Works"),
                RequestTycoonActionC2SPacket::encode, RequestTycoonActionC2SPacket::decode);
        roundTrip(new MarketLoginC2SPacket(pos, MarketLoginC2SPacket.Action.LOGOUT), MarketLoginC2SPacket::encode, MarketLoginC2SPacket::decode);
        // One entry has a null item and a zero target; the other has a target of 640, far above
        // one stack.
        roundTrip(new MarketConfigUpdateC2SPacket(pos, List.of(new MarketOutputHatchBlockEntity.ConfigEntry(null, 0),
                new MarketOutputHatchBlockEntity.ConfigEntry(new ResourceLocation("minecraft:book"), 640))),
                MarketConfigUpdateC2SPacket::encode, MarketConfigUpdateC2SPacket::decode);
        roundTrip(new ShipmentAutoRepeatToggleC2SPacket(pos, true), ShipmentAutoRepeatToggleC2SPacket::encode, ShipmentAutoRepeatToggleC2SPacket::decode);
        roundTrip(new ShipmentCancelC2SPacket(pos), ShipmentCancelC2SPacket::encode, ShipmentCancelC2SPacket::decode);
    }

    @Test
    void serverRefusesActionsItsRulesForbid() {
        Host host = new Host(world).steelOwner("alice");
        host.run("place factorytycoon:market_interface 2 64 0", "place factorytycoon:market_output_hatch 3 64 0",
                "place factorytycoon:shipment_landing_pad 1 64 1", "player bob");
        BlockPos marketPos = new BlockPos(2, 64, 0);
        BlockPos padPos = new BlockPos(1, 64, 1);
        MarketInterfaceBlockEntity market = host.at(2, 64, 0);
        ShipmentLandingPadBlockEntity pad = host.at(1, 64, 1);

        // These three packets come from bob, who belongs to no tycoon; their refusal messages
        // appear in the output of the tick that follows.
        ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.CREATE, "  "));
        ModNetwork.sendToServer(new MarketLoginC2SPacket(marketPos, MarketLoginC2SPacket.Action.LOGIN));
        ModNetwork.sendToServer(new ShipmentCancelC2SPacket(padPos));
        String out = host.run("tick");
        // The blank name is refused, so alice's Steel is still the only tycoon.
        assertEquals(1, host.tycoons().getTycoons().size());
        assertTrue(out.contains("Cannot create.") && out.contains("Join a tycoon before using this.") && out.contains("Not a member of this tycoon."), out);

        // Once bob has created Iron, his login at the interface succeeds.
        ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.CREATE, "Iron"));
        ModNetwork.sendToServer(new MarketLoginC2SPacket(marketPos, MarketLoginC2SPacket.Action.LOGIN));
        assertEquals("Iron", market.getLoggedInTycoon());
        host.run("as alice");
        // Alice's tycoon is not the one logged in, so her logout fails, and her login is refused
        // while Iron holds the interface.
        ModNetwork.sendToServer(new MarketLoginC2SPacket(marketPos, MarketLoginC2SPacket.Action.LOGOUT));
        ModNetwork.sendToServer(new MarketLoginC2SPacket(marketPos, MarketLoginC2SPacket.Action.LOGIN));
        out = host.run("tick");
        assertEquals("Iron", market.getLoggedInTycoon());
        assertTrue(out.contains("Only the logged-in tycoon can log out.") && out.contains("Another tycoon is logged in."), out);

        // Config changes need the market menu open and the sender's tycoon logged in.
        MarketOutputHatchBlockEntity hatch = host.at(3, 64, 0);
        List<MarketOutputHatchBlockEntity.ConfigEntry> entries = List.of(new MarketOutputHatchBlockEntity.ConfigEntry(new ResourceLocation("minecraft:book"), 5));
        // This update is sent before alice has the market menu open.
        ModNetwork.sendToServer(new MarketConfigUpdateC2SPacket(hatch.m_58899_(), entries));
        market.setLoggedInTycoon("");
        host.run("use 2 64 0", "tick");
        // With the menu open but no tycoon logged in, the update is refused with a message.
        ModNetwork.sendToServer(new MarketConfigUpdateC2SPacket(hatch.m_58899_(), entries));
        assertTrue(host.run("tick").contains("Log in to configure this market."));
        market.setLoggedInTycoon("Steel");
        // An update aimed at a position without a hatch leaves the real hatch's slot 0 empty.
        ModNetwork.sendToServer(new MarketConfigUpdateC2SPacket(new BlockPos(9, 64, 9), entries));
        assertEquals(null, hatch.getConfigSlot(0).itemId());
        ModNetwork.sendToServer(new MarketConfigUpdateC2SPacket(hatch.m_58899_(), entries));
        assertEquals(entries.get(0), hatch.getConfigSlot(0));
        market.setLoggedInTycoon("");

        // Auto-repeat off stops the re-order; a non-member cannot turn it on.
        host.run("close", "use 1 64 1", "tick");
        // The stick order asks for auto-repeat and alice then switches it off; bob's attempt to
        // switch it back on is refused.
        ModNetwork.sendToServer(new ShipmentRequestC2SPacket(new ResourceLocation("minecraft:stick"), 1, 3, padPos, true));
        ModNetwork.sendToServer(new ShipmentAutoRepeatToggleC2SPacket(padPos, false));
        host.run("as bob");
        ModNetwork.sendToServer(new ShipmentAutoRepeatToggleC2SPacket(padPos, true));
        long balance = host.balance();
        // After the 3-tick countdown the stick lands, no new order is charged, and nothing is left
        // pending.
        host.run("tick 5");
        assertEquals("1 minecraft:stick", pad.m_8020_(0).toString());
        assertEquals(balance, host.balance());
        assertEquals(null, pad.getPendingItemId());
    }
}
