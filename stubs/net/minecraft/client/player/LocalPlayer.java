// Stand-in for Minecraft's LocalPlayer; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's own player. */
public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        minecraft.showMessage(message, actionBar);
    }

    /** closeContainer: tells the server, then closes the client's menu and screen. */
    @Override
    public void m_6915_() {
        ServerPlayer serverPlayer = minecraft.serverPlayer();
        if (serverPlayer != null) {
            serverPlayer.m_9230_();
        }
        f_36096_ = null;
        minecraft.m_91152_(null);
    }
}
