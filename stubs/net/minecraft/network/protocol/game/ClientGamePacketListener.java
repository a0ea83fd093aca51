// Stand-in for Minecraft's ClientGamePacketListener; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.protocol.game;

/** The client side of the game connection: what the server's packets are applied to. */
public interface ClientGamePacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
