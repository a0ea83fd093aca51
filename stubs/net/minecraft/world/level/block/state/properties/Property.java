// Stand-in for Minecraft's Property; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/** A named block state property with a fixed set of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Collection<T> getPossibleValues();

    /** The value's name as saved. */
    public abstract String valueName(Object value);

    /** getValue(String): parses a saved name. */
    public abstract Optional<T> getValue(String name);

    @Override
    public String toString() {
        return name;
    }
}
