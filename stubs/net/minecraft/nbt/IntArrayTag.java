// Stand-in for Minecraft's IntArrayTag; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

/** An array of ints. */
public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        this.values = values;
    }

    public static IntArrayTag valueOf(int... values) {
        return new IntArrayTag(values);
    }

    /** The backing array (not a copy). */
    public int[] getAsIntArray() {
        return values;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    /** copy: a tag over a copy of the array. */
    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values.clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) {
            out.writeInt(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag other && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
    }
}
