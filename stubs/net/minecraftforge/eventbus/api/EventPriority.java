// Stand-in for Forge's EventPriority; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
