// Stand-in for Minecraft's Level; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** A world of block states and block entities, kept by position; unset positions hold air. */
public abstract class Level implements LevelReader {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    /** RESOURCE_KEY_CODEC: a dimension key as its id string. */
    public static final Codec<ResourceKey<Level>> f_46427_ = Codec.STRING.comapFlatMap(text -> {
        ResourceLocation id = ResourceLocation.m_135820_(text);
        return id == null ? DataResult.error(() -> "Not a valid resource location: " + text)
                : DataResult.success(ResourceKey.m_135785_(Registries.f_256858_, id));
    }, key -> key.m_135782_().toString());

    /** isClientSide */
    public final boolean f_46443_;
    protected final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;
    private final RandomSource random = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.f_46443_ = isClientSide;
        this.dimension = dimension;
        this.registryAccess = registryAccess;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blockStates.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * setBlock: stores the state; a new block drops the old block entity and, for a block with
     * one, makes a new block entity that joins the level.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored, so a change never triggers neighbour updates or client
        // updates, unlike the game, where the flags choose those.
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        if (state.m_60795_()) {
            blockStates.remove(at);
        } else {
            blockStates.put(at, state);
        }
        BlockEntity existing = blockEntities.get(at);
        if (old.m_60734_() != state.m_60734_()) {
            if (existing != null) {
                existing.m_7651_();
                blockEntities.remove(at);
            }
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.m_142194_(at, state);
                if (created != null) {
                    addBlockEntity(created);
                }
            }
        } else if (existing != null) {
            existing.m_155250_(state);
        }
        onBlockChanged(at, old, state);
        return true;
    }

    /** Puts a block entity into the level at its position and calls its onLoad. */
    public void addBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.m_58899_(), blockEntity);
        if (old != null && old != blockEntity) {
            old.m_7651_();
        }
        blockEntity.m_142339_(this);
        blockEntity.onLoad();
    }

    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState state) {
    }

    /** sendBlockUpdated: tells clients about a changed block; a client level does nothing. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        // Day time here is game time wrapped at 24000, whereas the game keeps day time as a
        // separate counter that is not wrapped.
        return gameTime % 24000L;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // The entity is never added and false comes back, unlike the game, which spawns the
        // entity.
        return false;
    }

    /** playSound */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public int getSkyLight(BlockPos pos) {
        // The position is ignored and only the time of day counts: 15 before day time 13000 and 4
        // after, while in the game sky light depends on the position.
        return m_46468_() < 13000L ? 15 : 4;
    }

    @Override
    public int getBlockLight(BlockPos pos) {
        // No block gives off light in this stub.
        return 0;
    }

    public List<BlockEntity> blockEntityList() {
        return new ArrayList<>(blockEntities.values());
    }

    public Map<BlockPos, BlockState> blockStateMap() {
        return blockStates;
    }

    /** Runs each block entity's ticker from its block's getTicker. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : blockEntityList()) {
            if (blockEntity.m_58901_()) {
                continue;
            }
            BlockState state = m_8055_(blockEntity.m_58899_());
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
                if (ticker != null) {
                    ticker.tick(this, blockEntity.m_58899_(), state, blockEntity);
                }
            }
        }
    }
}
