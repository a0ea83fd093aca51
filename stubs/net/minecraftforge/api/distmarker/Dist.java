// Stand-in for Forge's Dist; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
