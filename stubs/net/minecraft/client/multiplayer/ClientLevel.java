// Stand-in for Minecraft's ClientLevel; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The client's copy of a server level: blocks as the server sends them, with block entities made
 * on the client and filled from their update tag (on joining) and update packets (afterwards).
 */
public class ClientLevel extends Level implements ServerLevel.Watcher {
    public ClientLevel(ServerLevel source) {
        super(true, source.m_46472_(), source.m_9598_());
        this.gameTime = source.m_46467_();
        for (Map.Entry<BlockPos, BlockState> entry : source.blockStateMap().entrySet()) {
            m_7731_(entry.getKey(), entry.getValue(), 3);
        }
        for (BlockEntity serverEntity : source.blockEntityList()) {
            BlockEntity clientEntity = m_7702_(serverEntity.m_58899_());
            if (clientEntity != null) {
                clientEntity.handleUpdateTag(throughNetwork(serverEntity.m_5995_()));
            }
        }
    }

    /** A tag as the client receives it: written to bytes and read back. */
    private static CompoundTag throughNetwork(CompoundTag tag) {
        net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        buf.m_130079_(tag);
        CompoundTag read = buf.m_130260_();
        return read == null ? new CompoundTag() : read;
    }

    @Override
    public void handleBlockUpdate(BlockPos pos, BlockState state, @Nullable BlockEntity serverBlockEntity) {
        m_7731_(pos, state, 3);
        if (serverBlockEntity != null) {
            Packet<ClientGamePacketListener> packet = serverBlockEntity.m_58483_();
            if (packet != null) {
                packet.handle(this);
            }
        }
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = m_7702_(packet.m_131703_());
        if (blockEntity != null && blockEntity.m_58903_() == packet.m_195641_()) {
            blockEntity.onDataPacket(null, packet);
        }
    }

    /** One client tick at the server's game time. */
    public void tick(long serverGameTime) {
        this.gameTime = serverGameTime;
        tickBlockEntities();
    }
}
