// Stand-in for Forge's AddReloadListenerEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/** Fired each time the server (re)loads its data: on start and on /reload. */
public class AddReloadListenerEvent extends Event {
}
