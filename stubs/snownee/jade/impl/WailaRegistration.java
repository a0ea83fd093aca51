// Stand-in for Jade's registration and tooltip code; not the real one: it keeps what the plugins register and builds a block's tooltip, as the Jade mod would.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;

public final class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
    private record DataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {
    }

    private record ComponentProvider(IBlockComponentProvider provider, Class<? extends Block> target) {
    }

    private static final WailaRegistration INSTANCE = new WailaRegistration();
    private final List<DataProvider> dataProviders = new ArrayList<>();
    private final List<ComponentProvider> componentProviders = new ArrayList<>();

    private WailaRegistration() {
    }

    /** Runs a plugin's common, then client registration. */
    public static void load(IWailaPlugin plugin) {
        // Always runs the client registration too, while Jade calls it only on the client.
        plugin.register(INSTANCE);
        plugin.registerClient(INSTANCE);
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(new DataProvider(provider, blockEntityClass));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        componentProviders.add(new ComponentProvider(provider, blockClass));
    }

    /**
     * The tooltip of the block at pos: the server's data providers for its block entity write
     * their data on the server, the data goes to the client, and the components for its block
     * append their lines under the block's name.
     */
    public static List<String> tooltip(Level serverLevel, Player serverPlayer, Level clientLevel, Player clientPlayer, BlockPos pos) {
        CompoundTag data = new CompoundTag();
        BlockAccessor serverSide = accessor(serverLevel, serverPlayer, pos, data);
        for (DataProvider entry : INSTANCE.dataProviders) {
            if (serverSide.getBlockEntity() != null && entry.target().isInstance(serverSide.getBlockEntity())) {
                entry.provider().appendServerData(data, serverSide);
            }
        }
        // The server data arrives as a copy within this call, rather than over the network as in
        // Jade.
        BlockAccessor clientSide = accessor(clientLevel, clientPlayer, pos, data.m_6426_());
        List<Component> lines = new ArrayList<>();
        lines.add(new ItemStack(clientSide.getBlock()).m_41786_());
        ITooltip tooltip = new ITooltip() {
            @Override
            public void add(Component component) {
                lines.add(component);
            }

            @Override
            public int size() {
                return lines.size();
            }
        };
        // Providers run in registration order here, while Jade sorts them by priority.
        for (ComponentProvider entry : INSTANCE.componentProviders) {
            if (entry.target().isInstance(clientSide.getBlock())) {
                // Every config switch reads as on in this stub, while Jade gives the player's
                // settings.
                entry.provider().appendTooltip(tooltip, clientSide, key -> true);
            }
        }
        return lines.stream().map(Component::getString).toList();
    }

    private static BlockAccessor accessor(Level level, Player player, BlockPos pos, CompoundTag data) {
        BlockState state = level.m_8055_(pos);
        return new BlockAccessor() {
            @Override
            public Block getBlock() {
                return state.m_60734_();
            }

            @Override
            public BlockState getBlockState() {
                return state;
            }

            @Nullable
            @Override
            public BlockEntity getBlockEntity() {
                return level.m_7702_(pos);
            }

            @Override
            public BlockPos getPosition() {
                return pos;
            }

            @Override
            public Level getLevel() {
                return level;
            }

            @Override
            public Player getPlayer() {
                return player;
            }

            @Override
            public CompoundTag getServerData() {
                return data;
            }
        };
    }
}
