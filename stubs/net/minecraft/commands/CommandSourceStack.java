// Stand-in for Minecraft's CommandSourceStack; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** Who runs a command: its output, level and permission level. */
public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;
    @Nullable
    private final ServerPlayer player;

    public CommandSourceStack(CommandSource source, MinecraftServer server, ServerLevel level, int permissionLevel, @Nullable ServerPlayer player) {
        this.source = source;
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getPlayer */
    @Nullable
    public ServerPlayer m_230896_() {
        return player;
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        source.m_213846_(message.get());
    }

    /** sendFailure: the message in red. */
    public void m_81352_(Component message) {
        source.m_213846_(message.m_6881_().m_130940_(ChatFormatting.RED));
    }
}
