// Stand-in for Minecraft's Font; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * The game's text metrics: 9 pixels a line; a glyph is 6 pixels wide with its spacing, a space 4,
 * and the narrow glyphs (i l ! . , : ; ' |) 2. Formatting codes take no width.
 */
public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        String plain = ChatFormatting.m_126649_(text);
        int width = 0;
        for (int i = 0; i < plain.length(); i++) {
            width += charWidth(plain.charAt(i));
        }
        return width;
    }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    private static int charWidth(char c) {
        if (c == ' ') {
            return 4;
        }
        return "il!.,:;'|".indexOf(c) >= 0 ? 2 : 6;
    }

    /** split: wraps the text into lines no wider than maxWidth, breaking at spaces where it can. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        Style style = text instanceof net.minecraft.network.chat.Component component ? component.getStyle() : Style.EMPTY;
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ", -1)) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (m_92895_(candidate) <= maxWidth) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) {
                lines.add(FormattedCharSequence.forward(line.toString(), style));
                line.setLength(0);
            }
            for (char c : word.toCharArray()) {
                if (line.length() > 0 && m_92895_(line.toString() + c) > maxWidth) {
                    lines.add(FormattedCharSequence.forward(line.toString(), style));
                    line.setLength(0);
                }
                line.append(c);
            }
        }
        if (line.length() > 0 || lines.isEmpty()) {
            lines.add(FormattedCharSequence.forward(line.toString(), style));
        }
        return lines;
    }
}
