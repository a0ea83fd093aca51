// Stand-in for Minecraft's Minecraft (the client); not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

/**
 * The one game client. It plays as one server player at a time: its level mirrors the server's
 * overworld, and it gets that player's messages, menus and inventory.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;

    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** gameMode */
    @Nullable
    public MultiPlayerGameMode f_91072_;
    /** screen */
    @Nullable
    public Screen f_91080_;

    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityWithoutLevelRenderer itemRenderer = new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels);
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    @Nullable
    private MinecraftServer server;
    @Nullable
    private ServerPlayer serverPlayer;

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Joins a running server as one of its players. */
    public void connect(MinecraftServer server, ServerPlayer player) {
        disconnect();
        this.server = server;
        this.serverPlayer = player;
        f_91073_ = new ClientLevel(server.m_129783_());
        server.m_129783_().setWatcher(f_91073_);
        f_91074_ = new LocalPlayer(this, f_91073_, player.m_36316_());
        f_91072_ = new MultiPlayerGameMode(this);
        syncInventory(player);
    }

    /** Leaves the server: the screen closes and the level goes away. */
    public void disconnect() {
        if (f_91080_ != null) {
            Screen old = f_91080_;
            f_91080_ = null;
            old.m_7861_();
        }
        if (serverPlayer != null && serverPlayer.f_36096_ != null) {
            serverPlayer.m_9230_();
        }
        if (server != null && server.m_129783_() != null) {
            server.m_129783_().setWatcher(null);
        }
        server = null;
        serverPlayer = null;
        f_91073_ = null;
        f_91074_ = null;
        f_91072_ = null;
    }

    /** The server player this client plays as, or null. */
    @Nullable
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    @Nullable
    public MinecraftServer server() {
        return server;
    }

    /** setScreen: the old screen is removed, the new one initialised at the window's GUI size. */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        if (screen != null) {
            screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** One client tick: the level's block entities and the screen. */
    public void tick() {
        if (f_91073_ != null && server != null) {
            f_91073_.tick(server.m_129783_().m_46467_());
        }
        if (f_91074_ != null) {
            f_91074_.m_8119_();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
    }

    /** A chat or action bar message from the server. */
    public void receiveMessage(ServerPlayer to, Component message, boolean toActionBar) {
        if (to == serverPlayer) {
            (toActionBar ? actionBar : chat).add(message.getString());
        }
    }

    /** A message shown by the client itself. */
    public void showMessage(Component message, boolean toActionBar) {
        (toActionBar ? actionBar : chat).add(message.getString());
    }

    /** Chat lines received, oldest first. */
    public List<String> chat() {
        return chat;
    }

    /** Action bar messages received, oldest first. */
    public List<String> actionBar() {
        return actionBar;
    }

    /** The server opened a menu for this client's player: build the client's copy and its screen. */
    public void openMenuFromServer(ServerPlayer to, AbstractContainerMenu serverMenu, Component title, byte[] extraData) {
        if (to != serverPlayer || f_91074_ == null) {
            return;
        }
        AbstractContainerMenu clientMenu = serverMenu.m_6772_().create(serverMenu.f_38840_, f_91074_.m_150109_(),
                new FriendlyByteBuf(Unpooled.wrappedBuffer(extraData)));
        f_91074_.f_36096_ = clientMenu;
        serverMenu.setRemote(clientMenu);
        serverMenu.m_38946_();
        MenuScreens.create(clientMenu, f_91074_.m_150109_(), title).ifPresent(this::m_91152_);
    }

    /** The server closed this client's player's menu. */
    public void closeScreenFromServer(ServerPlayer to) {
        if (to == serverPlayer && f_91074_ != null) {
            f_91074_.f_36096_ = null;
            m_91152_(null);
        }
    }

    /** The server's copy of the player's inventory, as the client sees it. */
    public void syncInventory(ServerPlayer from) {
        if (from == serverPlayer && f_91074_ != null) {
            f_91074_.m_150109_().m_36006_(from.m_150109_());
            f_91074_.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
            f_91074_.m_146922_(from.m_146908_());
        }
    }

    /**
     * One frame: the level's block entities, then the hotbar's items through their renderers,
     * lit fully as the GUI is; returns what reached the buffers.
     */
    public List<String> renderLevel(float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        if (f_91073_ != null) {
            for (BlockEntity blockEntity : f_91073_.blockEntityList()) {
                blockEntityRenderDispatcher.m_112267_(blockEntity, partialTick, new PoseStack(), buffers);
            }
        }
        if (f_91074_ != null) {
            for (int slot = 0; slot < 9; slot++) {
                ItemStack stack = f_91074_.m_150109_().m_8020_(slot);
                if (!stack.m_41619_()) {
                    IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer().m_108829_(stack, ItemDisplayContext.GUI, new PoseStack(),
                            buffers, 15 << 20 | 15 << 4, OverlayTexture.f_118083_);
                }
            }
        }
        return buffers.notes();
    }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** The game's plain item renderer. */
    public BlockEntityWithoutLevelRenderer getItemRenderer() {
        return itemRenderer;
    }
}
