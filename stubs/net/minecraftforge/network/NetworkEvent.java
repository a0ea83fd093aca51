// Stand-in for Forge's NetworkEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class NetworkEvent {
    /** What a message handler knows of where its message came from. */
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the receiving side's main thread, which here is the only thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
