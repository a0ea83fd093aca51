// Stand-in for Minecraft's Packet; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.protocol;

/** A message to a listener on the other side. */
public interface Packet<T> {
    void handle(T listener);
}
