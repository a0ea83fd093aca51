// Stand-in for Forge's IModBusEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.fml.event;

/** An event fired on a mod's own event bus. */
public interface IModBusEvent {
}
