// Stand-in for Forge's TickEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public abstract class TickEvent extends Event {
    public enum Phase {
        START, END
    }

    public final LogicalSide side;
    public final Phase phase;

    protected TickEvent(LogicalSide side, Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    /** Fired before and after each tick of a level. */
    public static class LevelTickEvent extends TickEvent {
        public final Level level;

        public LevelTickEvent(LogicalSide side, Phase phase, Level level) {
            super(side, phase);
            this.level = level;
        }
    }
}
