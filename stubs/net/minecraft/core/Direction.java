// Stand-in for Minecraft's Direction; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getClockWise around the vertical axis; vertical directions stay. */
    public Direction clockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> this;
        };
    }

    /** The horizontal direction a yaw in degrees faces (0 = south, 90 = west). */
    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[index];
    }

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
