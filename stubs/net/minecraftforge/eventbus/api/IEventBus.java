// Stand-in for Forge's IEventBus; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener);

    /** Calls every listener whose event type the event is an instance of, by priority then in order. */
    boolean post(Event event);
}
