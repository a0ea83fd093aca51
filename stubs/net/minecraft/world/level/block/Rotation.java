// Stand-in for Minecraft's Rotation; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** rotate(Direction): turns a horizontal direction; vertical ones stay. */
    public Direction m_55954_(Direction direction) {
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.clockWise();
            case CLOCKWISE_180 -> direction.clockWise().clockWise();
            case COUNTERCLOCKWISE_90 -> direction.clockWise().clockWise().clockWise();
        };
    }
}
