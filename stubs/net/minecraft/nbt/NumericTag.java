// Stand-in for Minecraft's NumericTag and its ByteTag, IntTag and LongTag; not the real ones: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A byte, int or long value; any of them can be read as any of those types. */
public final class NumericTag implements Tag {
    private final byte id;
    private final long value;

    private NumericTag(byte id, long value) {
        this.id = id;
        this.value = value;
    }

    public static NumericTag ofByte(byte value) {
        return new NumericTag(TAG_BYTE, value);
    }

    public static NumericTag ofInt(int value) {
        return new NumericTag(TAG_INT, value);
    }

    public static NumericTag ofLong(long value) {
        return new NumericTag(TAG_LONG, value);
    }

    public byte getAsByte() {
        return (byte) value;
    }

    public int getAsInt() {
        return (int) value;
    }

    public long getAsLong() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    /** copy: values are immutable, so the tag itself. */
    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((int) value);
            case TAG_INT -> out.writeInt((int) value);
            default -> out.writeLong(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && other.id == id && other.value == value;
    }

    @Override
    public int hashCode() {
        return id * 31 + Long.hashCode(value);
    }

    @Override
    public String toString() {
        return value + (id == TAG_BYTE ? "b" : id == TAG_LONG ? "L" : "");
    }
}
