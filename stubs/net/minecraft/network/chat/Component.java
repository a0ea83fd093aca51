// Stand-in for Minecraft's Component; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/** A chat text: its own contents plus appended siblings, with a style. */
public interface Component extends FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable: resolved through the language on each getString. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", null);
    }

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component alone, without its siblings. */
    String contentsString();

    /** The plain text of this component and all its siblings. */
    default String getString() {
        StringBuilder out = new StringBuilder(contentsString());
        for (Component sibling : getSiblings()) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** copy: a mutable copy with the same contents, style and siblings. */
    MutableComponent m_6881_();

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.forward(getString(), getStyle());
    }
}
