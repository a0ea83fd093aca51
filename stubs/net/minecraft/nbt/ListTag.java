// Stand-in for Minecraft's ListTag; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A list of tags that all have one type, fixed by the first element added while the list is empty. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {
    }

    /** True (and the type is fixed) if the tag may join this list. */
    private boolean accepts(Tag tag, boolean replacingOnly) {
        byte id = tag.getId();
        if (id == TAG_END) {
            return false;
        }
        if (list.isEmpty() || (replacingOnly && list.size() == 1)) {
            type = id;
            return true;
        }
        return type == id;
    }

    /** Adds at the end; false (nothing added) when the tag's type differs from the list's. */
    @Override
    public boolean add(Tag tag) {
        if (!accepts(tag, false)) {
            return false;
        }
        list.add(tag);
        return true;
    }

    /** Inserts; throws UnsupportedOperationException when the tag's type differs from the list's. */
    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag, false)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        list.add(index, tag);
    }

    /** Replaces; throws UnsupportedOperationException when the tag's type differs from the list's. */
    @Override
    public Tag set(int index, Tag tag) {
        if (index < 0 || index >= list.size()) {
            throw new IndexOutOfBoundsException(index);
        }
        if (!accepts(tag, true)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        return list.set(index, tag);
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag remove(int index) {
        Tag removed = list.remove(index);
        if (list.isEmpty()) {
            type = TAG_END;
        }
        return removed;
    }

    @Override
    public int size() {
        return list.size();
    }

    /** getCompound: the element at i if it is a compound, else a new empty compound. */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag tag) {
            return tag;
        }
        return new CompoundTag();
    }

    /** The type id of the elements; 0 (end) for an empty list. */
    public int getElementType() {
        return list.isEmpty() ? TAG_END : type;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    /** copy: a new list of copies of the elements. */
    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
