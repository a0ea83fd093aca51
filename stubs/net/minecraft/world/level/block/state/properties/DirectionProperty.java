// Stand-in for Minecraft's DirectionProperty; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, List<Direction> values) {
        super(name);
        this.values = values;
    }

    /**
     * An empty value list is accepted here; Minecraft throws for it.
     */
    public static DirectionProperty create(String name, Direction... values) {
        return new DirectionProperty(name, List.of(values));
    }

    @Override
    public Collection<Direction> getPossibleValues() {
        return values;
    }

    @Override
    public String valueName(Object value) {
        return ((Direction) value).getName();
    }

    @Override
    public Optional<Direction> getValue(String name) {
        return values.stream().filter(d -> d.getName().equals(name)).findFirst();
    }
}
