// Stand-in for Minecraft's MinecraftServer; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A server with one overworld kept in a world folder: level.dat (time, blocks, block entities,
 * structure starts), data/ (saved data) and usercache.json (player names). Starting reads the
 * folder and the worldgen data on the class path; stopping saves.
 */
public class MinecraftServer implements CommandSource {
    /** Where players appear. */
    public static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList();
    private final List<String> console = new ArrayList<>();
    private GameProfileCache profileCache;
    private ServerLevel overworld;
    private Commands commands;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public void start() {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Ends the start with posting the reload event, with no data pack loading.
        RegistryAccess registries = RegistryDataLoader.load();
        profileCache = new GameProfileCache(worldDir.resolve("usercache.json"));
        overworld = new ServerLevel(this, registries, worldDir.resolve("data"));
        loadLevel();
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent());
    }

    /** One game tick. */
    public void tick() {
        overworld.tick();
    }

    /** Saves and stops; the players leave. */
    public void stop() {
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) {
            // Stopping writes no player data here, while Minecraft's shutdown saves each online
            // player's inventory and position before the players leave.
            player.m_9230_();
        }
        playerList.m_11314_().clear();
        overworld.m_6907_().clear();
        saveAll();
    }

    public void saveAll() {
        overworld.m_8895_().m_78151_();
        profileCache.m_11005_();
        saveLevel();
    }

    /** Data reload, as /reload does. */
    public void reloadResources() {
        // Only posts the event; Minecraft's reload also reloads the data packs and replaces the
        // server's resources, which this stub does not.
        MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent());
    }

    /** A player joins at the spawn: offline-mode id from the name, remembered in the profile cache. */
    public ServerPlayer addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        // Players always start at the fixed SPAWN, not at a spawn point stored for the level as in
        // Minecraft.
        player.m_6034_(SPAWN.m_123341_() + 0.5, SPAWN.m_123342_(), SPAWN.m_123343_() + 0.5);
        profileCache.m_11011_(profile);
        playerList.m_11314_().add(player);
        overworld.m_6907_().add(player);
        return player;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getProfileCache */
    public GameProfileCache m_129927_() {
        return profileCache;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the console, with every permission. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, this, overworld, 4, null);
    }

    public List<String> console() {
        return console;
    }

    @Override
    public void m_213846_(Component message) {
        // Console messages are collected in a list here; Minecraft's server writes them to its log
        // instead.
        console.add(message.getString());
    }

    /** Places a generated structure's start, for the compass to find. */
    public void placeStructure(ResourceLocation id, BlockPos pos) {
        Registry<net.minecraft.world.level.levelgen.structure.Structure> registry = overworld.m_9598_().m_175515_(Registries.f_256944_);
        Holder<net.minecraft.world.level.levelgen.structure.Structure> holder = registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id))
                .orElseThrow(() -> new IllegalArgumentException("Unknown structure " + id));
        overworld.structureStarts().add(new ServerLevel.StructureStart(holder, pos));
    }

    private void saveLevel() {
        CompoundTag root = new CompoundTag();
        root.m_128356_("GameTime", overworld.m_46467_());
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> entry : overworld.blockStateMap().entrySet()) {
            CompoundTag block = new CompoundTag();
            block.m_128356_("pos", entry.getKey().m_121878_());
            block.m_128359_("block", String.valueOf(ForgeRegistries.BLOCKS.getKey(entry.getValue().m_60734_())));
            CompoundTag properties = new CompoundTag();
            entry.getValue().getValues().forEach((property, value) -> properties.m_128359_(property.getName(), property.valueName(value)));
            block.m_128365_("properties", properties);
            blocks.add(block);
        }
        root.m_128365_("Blocks", blocks);
        ListTag blockEntities = new ListTag();
        overworld.blockEntityList().forEach(be -> blockEntities.add(be.m_187480_()));
        root.m_128365_("BlockEntities", blockEntities);
        ListTag structures = new ListTag();
        for (ServerLevel.StructureStart start : overworld.structureStarts()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", ((Holder.Reference<?>) start.structure()).key().m_135782_().toString());
            tag.m_128356_("pos", start.pos().m_121878_());
            structures.add(tag);
        }
        root.m_128365_("Structures", structures);
        try {
            // The whole world, blocks and block entities and structure starts included, goes into
            // one compressed level.dat here; Minecraft keeps blocks, block entities and structure
            // starts in region files.
            NbtIo.writeCompressed(root, worldDir.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadLevel() {
        Path file = worldDir.resolve("level.dat");
        // With no level.dat the world stays empty at game time zero.
        if (!Files.exists(file)) {
            return;
        }
        CompoundTag root;
        try {
            root = NbtIo.readCompressed(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        overworld.setGameTime(root.m_128454_("GameTime"));
        for (Tag raw : root.m_128437_("Blocks", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(entry.m_128461_("block")));
            BlockState state = block.m_49966_();
            CompoundTag properties = entry.m_128469_("properties");
            for (Property property : block.getStateDefinition().getProperties()) {
                if (properties.m_128441_(property.getName())) {
                    Comparable value = (Comparable) property.getValue(properties.m_128461_(property.getName())).orElse(state.m_61143_(property));
                    state = state.m_61124_(property, value);
                }
            }
            overworld.blockStateMap().put(BlockPos.m_122022_(entry.m_128454_("pos")), state);
        }
        for (Tag raw : root.m_128437_("BlockEntities", 10)) {
            CompoundTag tag = (CompoundTag) raw;
            BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
            BlockEntity blockEntity = BlockEntity.m_155241_(pos, overworld.m_8055_(pos), tag);
            if (blockEntity != null) {
                overworld.addBlockEntity(blockEntity);
            }
        }
        for (Tag raw : root.m_128437_("Structures", 10)) {
            CompoundTag tag = (CompoundTag) raw;
            placeStructure(new ResourceLocation(tag.m_128461_("id")), BlockPos.m_122022_(tag.m_128454_("pos")));
        }
    }
}
