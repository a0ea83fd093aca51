// Stand-in for Minecraft's Tag; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A value in the NBT tree; each kind has a one-byte type id. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    /** Only for contains-with-type: matches any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    /** The type id of this tag. */
    byte getId();

    /** copy: an independent copy (deep for lists and compounds). */
    Tag m_6426_();

    /** getAsString: the raw text for a string tag, the SNBT-like form otherwise. */
    default String m_7916_() {
        return toString();
    }

    /** Writes the payload only (no type byte, no name). */
    void write(DataOutput out) throws IOException;
}
