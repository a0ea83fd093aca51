// Stand-in for Forge's Event; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.eventbus.api;

/** Something posted on an event bus to its listeners. */
public abstract class Event {
}
