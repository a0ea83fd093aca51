// Stand-in for Minecraft's Mirror; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation(Direction): a half turn for a direction across the mirror's axis, else none. */
    public Rotation m_54846_(Direction direction) {
        boolean northSouth = direction == Direction.NORTH || direction == Direction.SOUTH;
        boolean eastWest = direction == Direction.EAST || direction == Direction.WEST;
        if ((this == LEFT_RIGHT && northSouth) || (this == FRONT_BACK && eastWest)) {
            return Rotation.CLOCKWISE_180;
        }
        return Rotation.NONE;
    }
}
