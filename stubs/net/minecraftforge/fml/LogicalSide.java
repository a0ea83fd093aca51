// Stand-in for Forge's LogicalSide; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
