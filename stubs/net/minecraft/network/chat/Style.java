// Stand-in for Minecraft's Style; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

/** An immutable text style: a colour plus formatting flags. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    @Nullable
    private final Integer color;
    private final Set<ChatFormatting> flags;

    private Style(@Nullable Integer color, Set<ChatFormatting> flags) {
        this.color = color;
        this.flags = flags;
    }

    @Nullable
    public Integer getColor() {
        return color;
    }

    /** withColor(int) */
    public Style m_178520_(int rgb) {
        return new Style(rgb, flags);
    }

    /** applyFormat: a colour replaces the colour, other formats add a flag; RESET clears. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return new Style(format.getColor(), flags);
        }
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(flags);
        more.add(format);
        return new Style(color, more);
    }

    public boolean isBold() {
        return flags.contains(ChatFormatting.BOLD);
    }
}
