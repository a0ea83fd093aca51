// Stand-in for Minecraft's SoundType; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block;

/** The sounds a block makes; this stand-in keeps only a name. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");
    /** the landing pad's sound type */
    public static final SoundType f_56745_ = new SoundType("f_56745_");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
