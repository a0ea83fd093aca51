// Stand-in for Minecraft's ClientboundBlockEntityDataPacket; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.jetbrains.annotations.Nullable;

/** A block entity's update tag on its way to the client, carried as bytes. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final byte[] data;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, @Nullable CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130079_(tag == null || tag.m_128456_() ? null : tag);
        this.data = new byte[buf.readableBytes()];
        buf.unwrap().readBytes(data);
    }

    /** create: the block entity's getUpdateTag. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_58903_(), blockEntity.m_5995_());
    }

    /** getPos */
    public BlockPos m_131703_() {
        return pos;
    }

    /** getType */
    public BlockEntityType<?> m_195641_() {
        return type;
    }

    /** getTag: decoded afresh on each call. */
    @Nullable
    public CompoundTag m_131708_() {
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(data)).m_130260_();
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockEntityData(this);
    }
}
