// Stand-in for Minecraft's NbtUtils; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;

/** Helpers for storing game values in NBT. */
public final class NbtUtils {
    private NbtUtils() {
    }

    /** writeBlockPos: {X:int, Y:int, Z:int}. */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos: missing coordinates read as 0. */
    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }
}
