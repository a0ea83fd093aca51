/*
 * Carries a client's order for items to be delivered to a landing pad, and on the server checks
 * it, charges the tycoon and queues the shipment. encode and decode must write and read the five
 * fields in the same order. handle defers all work through enqueueWork, then checks the sender,
 * the pad, tycoon membership, the item, pad space and balance in turn. A failed check ends the
 * request, sometimes with a message to the player, and every check comes before money is taken.
 * After a successful charge the order is queued in ShipmentSavedData, copied onto the pad, and the
 * sender is sent fresh tycoon data.
 */
package com.ixtaren.factorytycoon.common.network;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;
import com.ixtaren.factorytycoon.common.shipment.ShipmentPricing;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;
import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ShipmentRequestC2SPacket {
    private final ResourceLocation itemId;
    private final int amount;
    private final int delayTicks;
    private final BlockPos padPos;

    private final boolean autoRepeat;

    public ShipmentRequestC2SPacket(ResourceLocation itemId, int amount, int delayTicks, BlockPos padPos, boolean autoRepeat) {
        this.itemId = itemId;
        this.amount = amount;
        this.delayTicks = delayTicks;
        this.padPos = padPos;
        this.autoRepeat = autoRepeat;
    }

    /**
     * Field order here is the wire format: decode reads itemId, amount, delayTicks, padPos,
     * autoRepeat in exactly this sequence, so adding or moving a field means changing both methods
     * together.
     */
    public static void encode(ShipmentRequestC2SPacket packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.itemId);
        buf.m_130130_(packet.amount);
        buf.m_130130_(packet.delayTicks);
        buf.m_130064_(packet.padPos);
        buf.writeBoolean(packet.autoRepeat);
    }

    public static ShipmentRequestC2SPacket decode(FriendlyByteBuf buf) {
        ResourceLocation itemId = buf.m_130281_();
        int amount = buf.m_130242_();
        int delayTicks = buf.m_130242_();
        BlockPos padPos = buf.m_130135_();
        boolean autoRepeat = buf.readBoolean();
        return new ShipmentRequestC2SPacket(itemId, amount, delayTicks, padPos, autoRepeat);
    }

    /**
     * The amount and delay come from the client and are clamped before pricing, and the pad
     * position is only acted on if a ShipmentLandingPadBlockEntity is found there.
     */
    public static void handle(ShipmentRequestC2SPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending player there is no one to check membership for or reply to, so the
            // request is dropped.
            if (player == null) return;
            ServerLevel level = player.m_284548_();
            BlockEntity be = level.m_7702_(packet.padPos);
            if (!(be instanceof ShipmentLandingPadBlockEntity pad)) {
                return;
            }
            String tycoonName = pad.getTycoonName();
            // A pad with an empty tycoon name belongs to no tycoon, so there is no balance to
            // charge and nothing is queued.
            if (tycoonName.isEmpty()) {
                return;
            }
            // The sender's tycoon name is compared with the pad's ignoring case, so "Acme" and
            // "acme" match; a player in no tycoon yields false.
            boolean isMember = TycoonSavedData.get(level).getPlayerTycoon(player.m_20148_())
                    .map(name -> name.equalsIgnoreCase(tycoonName))
                    .orElse(false);
            if (!isMember) {
                player.m_5661_(Component.m_237113_("Not a member of this tycoon."), true);
                return;
            }
            Item item = ForgeRegistries.ITEMS.getValue(packet.itemId);
            if (item == null) return;
            // Amount is clamped to the range 1..64: a request for 100 becomes 64, and 0 or -5
            // becomes 1. Delay only gets a floor of 1 tick and has no upper bound.
            int amount = Math.max(1, Math.min(packet.amount, 64));
            int delayTicks = Math.max(1, packet.delayTicks);
            int unitCost = ShipmentCostConfig.getCost(packet.itemId);
            long total = ShipmentPricing.calculateTotal(unitCost, amount, delayTicks);
            // A non-positive total, for example when the configured unit cost is zero, ends the
            // request silently without charging or queuing.
            if (total <= 0) {
                return;
            }
            // Space is checked before spending, so the tycoon is not charged for a shipment the
            // pad cannot hold.
            int space = ShipmentLandingPadBlockEntity.getAvailableSpace(level, packet.padPos, new ItemStack(item));
            if (space < amount) {
                player.m_5661_(Component.m_237113_("Not enough space in landing pad."), true);
                return;
            }
            TycoonSavedData savedData = TycoonSavedData.get(level);
            // spendBalance returning false leaves nothing queued; the shipment is recorded only
            // after the charge succeeds.
            if (!savedData.spendBalance(tycoonName, total)) {
                player.m_5661_(Component.m_237113_("Not enough balance."), true);
                return;
            }
            ShipmentSavedData.get(level).queueShipment(packet.itemId, amount, delayTicks, packet.padPos, tycoonName, packet.autoRepeat);
            // The pad is given the same order so its own pending state matches the shipment just
            // queued in ShipmentSavedData.
            BlockEntity padBe = level.m_7702_(packet.padPos);
            if (padBe instanceof ShipmentLandingPadBlockEntity padEntity) {
                padEntity.setPending(packet.itemId, amount, delayTicks, delayTicks, packet.autoRepeat);
            }
            // Resends tycoon data so the sender's client shows the reduced balance.
            ModNetwork.sendTycoonData(player);
        });
        // Marked handled at once; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
