// Stand-in for Forge's NetworkDirection; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
