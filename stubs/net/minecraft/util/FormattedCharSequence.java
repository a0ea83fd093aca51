// Stand-in for Minecraft's FormattedCharSequence; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A piece of styled text ready to draw. */
public interface FormattedCharSequence {
    String text();

    Style style();

    static FormattedCharSequence forward(String text, Style style) {
        return new FormattedCharSequence() {
            @Override
            public String text() {
                return text;
            }

            @Override
            public Style style() {
                return style;
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }
}
