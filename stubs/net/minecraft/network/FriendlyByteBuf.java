// Stand-in for Minecraft's FriendlyByteBuf; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** A packet buffer: wraps a netty ByteBuf and adds varints, strings, ids, positions and NBT. */
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private static final int MAX_VARINT_BYTES = 5;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    /** The wrapped netty buffer. */
    public ByteBuf unwrap() {
        return source;
    }

    // ---- plain delegation ----

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    // ---- varint ----

    /** writeVarInt: 7 bits per byte, low bits first, high bit set while more follow; negatives take 5 bytes. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt: IllegalStateException("VarInt too big") past 5 bytes. */
    public int m_130242_() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= MAX_VARINT_BYTES) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = source.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    // ---- strings ----

    /** writeUtf: varint byte count then UTF-8; refuses more than maxLength chars or maxLength*3 bytes. */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        long maxBytes = (long) maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** writeUtf with the default limit of 32767 chars. */
    public FriendlyByteBuf m_130070_(String s) {
        return m_130072_(s, MAX_STRING_LENGTH);
    }

    /** readUtf: refuses a negative byte count, one above maxLength*3, or a result above maxLength chars. */
    public String m_130136_(int maxLength) {
        int byteCount = m_130242_();
        long maxBytes = (long) maxLength * 3;
        if (byteCount < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        if (byteCount > maxBytes) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + byteCount + " > " + maxBytes + ")");
        }
        if (byteCount > source.readableBytes()) {
            throw new IllegalStateException("Not enough bytes for string (" + byteCount + " > " + source.readableBytes() + ")");
        }
        String s = source.toString(source.readerIndex(), byteCount, StandardCharsets.UTF_8);
        source.skipBytes(byteCount);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** readUtf with the default limit of 32767 chars. */
    public String m_130277_() {
        return m_130136_(MAX_STRING_LENGTH);
    }

    // ---- ids and positions ----

    /** writeUUID: most then least significant long. */
    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    /** writeBlockPos: the packed long form. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(pos.m_121878_());
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(source.readLong());
    }

    /** writeResourceLocation: as a string "namespace:path". */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    /** readResourceLocation: IllegalStateException for a malformed id. */
    public ResourceLocation m_130281_() {
        String s = m_130277_();
        ResourceLocation id = ResourceLocation.m_135820_(s);
        if (id == null) {
            throw new IllegalStateException("Not a valid resource location: " + s);
        }
        return id;
    }

    /** writeEnum: the ordinal as a varint. */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum: IllegalStateException for an ordinal out of range. */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        int ordinal = m_130242_();
        T[] constants = type.getEnumConstants();
        if (ordinal < 0 || ordinal >= constants.length) {
            throw new IllegalStateException("Invalid ordinal " + ordinal + " for enum " + type.getName());
        }
        return constants[ordinal];
    }

    // ---- NBT ----

    /** writeNbt: a single 0 byte for null, else the binary named-compound form. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) {
            source.writeByte(0);
            return this;
        }
        try {
            NbtIo.write(tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to write NBT", e);
        }
        return this;
    }

    /** readNbt: null after a 0 byte, else the compound. */
    @Nullable
    public CompoundTag m_130260_() {
        if (source.getByte(source.readerIndex()) == 0) {
            source.skipBytes(1);
            return null;
        }
        try {
            return NbtIo.read(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read NBT", e);
        }
    }
}
