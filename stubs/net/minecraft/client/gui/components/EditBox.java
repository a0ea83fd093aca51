// Stand-in for Minecraft's EditBox; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * A one-line text field. Every change goes through the filter (a refused text leaves the value as
 * it was) and the maximum length, then the responder hears the new value. Typing and editing keys
 * work only while the box is visible, focused and editable.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean bordered = true;
    private boolean editable = true;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Consumer<String> responder;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setValue: filtered, cut to the maximum length, cursor to the end, then the responder. */
    public void m_94144_(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** setMaxLength: cuts the current value when it is longer. */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            cursor = Math.min(cursor, value.length());
            changed();
        }
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** setTextColor */
    public void m_94202_(int color) {
        this.textColor = color;
    }

    /** setTextColorUneditable */
    public void m_94205_(int color) {
        this.textColorUneditable = color;
    }

    /** setEditable */
    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    /** setVisible */
    public void m_94194_(boolean visible) {
        this.f_93624_ = visible;
    }

    /** isVisible */
    public boolean m_94213_() {
        return f_93624_;
    }

    /** setHint: shown while the value is empty and the box is not focused. */
    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    /** tick */
    public void m_94120_() {
    }

    /** charTyped: inserts an allowed character at the cursor. */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!takesInput() || Character.isISOControl(codePoint) || codePoint == '\u00a7') {
            return false;
        }
        insert(String.valueOf(codePoint));
        return true;
    }

    /** keyPressed: backspace, delete, left, right, home and end. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!takesInput()) {
            return false;
        }
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    replace(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    replace(value.substring(0, cursor) + value.substring(cursor + 1), cursor);
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    /** mouseClicked: a click inside focuses the box and is taken; a click outside unfocuses it. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93624_) {
            return false;
        }
        boolean inside = inside(mouseX, mouseY);
        m_93692_(inside);
        return inside;
    }

    /** renderWidget: the value, or the hint, in the editable or uneditable colour. */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = bordered ? m_252754_() + 4 : m_252754_();
        int y = bordered ? m_252907_() + (f_93619_ - 8) / 2 : m_252907_();
        int color = editable ? textColor : textColorUneditable;
        if (value.isEmpty() && !m_93696_() && hint != null) {
            graphics.m_280614_(font, hint, x, y, color, true);
        } else {
            graphics.m_280488_(font, value, x, y, color);
        }
    }

    private boolean takesInput() {
        return f_93624_ && m_93696_() && editable;
    }

    private void insert(String text) {
        int room = maxLength - value.length();
        if (room <= 0) {
            return;
        }
        String added = text.length() > room ? text.substring(0, room) : text;
        replace(value.substring(0, cursor) + added + value.substring(cursor), cursor + added.length());
    }

    private void replace(String newValue, int newCursor) {
        if (!filter.test(newValue)) {
            return;
        }
        value = newValue;
        cursor = newCursor;
        changed();
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
