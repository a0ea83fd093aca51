// Stand-in for Minecraft's NbtOps; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Lets codecs read and write NBT tags. */
public class NbtOps implements DynamicOps<Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {
    }

    /** The empty value: the end tag. */
    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    /** The text of a string tag; an error for any other tag. */
    @Override
    public DataResult<String> getStringValue(Tag input) {
        if (input instanceof StringTag s) {
            return DataResult.success(s.getValue());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
