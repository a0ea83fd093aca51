// Stand-in for Minecraft's ServerLevel; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

import org.jetbrains.annotations.Nullable;

/**
 * The server's overworld: blocks, block entities, players, dropped items, played sounds and the
 * structure starts the host placed. A client that watches it gets its block changes and block
 * entity updates.
 */
public class ServerLevel extends Level {
    /** A sound played in the level. */
    public record PlayedSound(SoundEvent sound, BlockPos pos, SoundSource source) {
    }

    /** Where a structure was generated. */
    public record StructureStart(Holder<Structure> structure, BlockPos pos) {
    }

    /** Receives what a watching client is sent. */
    public interface Watcher extends ClientGamePacketListener {
        void handleBlockUpdate(BlockPos pos, BlockState state, @Nullable BlockEntity serverBlockEntity);
    }

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<StructureStart> structureStarts = new ArrayList<>();
    @Nullable
    private Watcher watcher;

    public ServerLevel(MinecraftServer server, RegistryAccess registryAccess, Path dataFolder) {
        super(false, f_46428_, registryAccess);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
        this.chunkSource = new ServerChunkCache(new ChunkGenerator(this));
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public List<Entity> entities() {
        return entities;
    }

    public List<PlayedSound> sounds() {
        return sounds;
    }

    public List<StructureStart> structureStarts() {
        return structureStarts;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setWatcher(@Nullable Watcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, pos, source));
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState state) {
        if (watcher != null) {
            watcher.handleBlockUpdate(pos, state, m_7702_(pos));
        }
    }

    /** sendBlockUpdated: the block entity's update packet goes to the watching client. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        if (watcher != null && blockEntity != null) {
            Packet<ClientGamePacketListener> packet = blockEntity.m_58483_();
            if (packet != null) {
                packet.handle(watcher);
            }
        }
    }

    /** One tick: the level tick events around the time step, block entity tickers and players. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        tickBlockEntities();
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
