// Stand-in for Minecraft's StringTag; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** A single string value. */
public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = Objects.requireNonNull(value, "Null string not allowed");
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    /** copy: strings are immutable, so the tag itself. */
    @Override
    public Tag m_6426_() {
        return this;
    }

    /** getAsString: the raw text, unquoted. */
    @Override
    public String m_7916_() {
        return value;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeUTF(value);
    }

    /** The text in double quotes, with backslashes and quotes escaped. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
