// Stand-in for Minecraft's ServerPlayer; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** A player on the server; what it is sent reaches the client when the client plays as it. */
public class ServerPlayer extends Player implements CommandSource {
    /** server */
    public final MinecraftServer f_8924_;
    private int containerCounter;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    /** nextContainerCounter: menu ids run 1 to 100. */
    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, f_8924_, m_284548_(), permissionLevel, this);
    }

    @Override
    public void m_5661_(net.minecraft.network.chat.Component message, boolean actionBar) {
        Minecraft.m_91087_().receiveMessage(this, message, actionBar);
    }

    @Override
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** closeContainer: the server closes the menu and the client's screen. */
    @Override
    public void m_6915_() {
        super.m_6915_();
        Minecraft.m_91087_().closeScreenFromServer(this);
    }

    /** doCloseContainer: the client closed its screen. */
    public void m_9230_() {
        super.m_6915_();
    }

    /** tick: item ticks, then the open menu is checked and its changes are sent. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null) {
            if (!f_36096_.m_6875_(this)) {
                m_6915_();
            } else {
                f_36096_.m_38946_();
            }
        }
        Minecraft.m_91087_().syncInventory(this);
    }
}
