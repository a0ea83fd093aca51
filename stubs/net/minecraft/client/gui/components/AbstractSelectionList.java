// Stand-in for Minecraft's AbstractSelectionList; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

import org.jetbrains.annotations.Nullable;

/**
 * A scrolling list of equally tall rows between y0 and y1, x0 and x1. Rows sit in a centred band
 * m_5759_() wide, the first starting 4 pixels below y0; a 6 pixel scrollbar strip starts at
 * m_5756_(). A plain click on a row does not select it: only an entry whose own mouseClicked takes
 * the click becomes focused, and so selected.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractContainerEventHandler
        implements Renderable, NarratableEntry {
    /** minecraft */
    protected final Minecraft f_93386_;
    /** itemHeight */
    protected final int f_93387_;
    /** width */
    protected int f_93388_;
    /** height */
    protected int f_93389_;
    /** y0: top */
    protected int f_93390_;
    /** y1: bottom */
    protected int f_93391_;
    /** x1: right */
    protected int f_93392_;
    /** x0: left */
    protected int f_93393_;
    private final List<E> entries = new ArrayList<>();
    @Nullable
    private E selected;
    private double scrollAmount;
    private boolean scrolling;
    private boolean renderBackground = true;
    private boolean renderTopAndBottom = true;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93386_ = minecraft;
        this.f_93388_ = width;
        this.f_93389_ = height;
        this.f_93390_ = y0;
        this.f_93391_ = y1;
        this.f_93387_ = itemHeight;
        this.f_93393_ = 0;
        this.f_93392_ = width;
    }

    /** setRenderBackground */
    public void m_93488_(boolean renderBackground) {
        this.renderBackground = renderBackground;
    }

    /** setRenderTopAndBottom */
    public void m_93496_(boolean renderTopAndBottom) {
        this.renderTopAndBottom = renderTopAndBottom;
    }

    /** Forge's getHeight */
    public int getHeight() {
        return f_93389_;
    }

    /** children: the entries, in order. */
    @Override
    public List<E> m_6702_() {
        return Collections.unmodifiableList(entries);
    }

    /** clearEntries: also clears the selection. */
    protected void m_93516_() {
        entries.clear();
        selected = null;
        if (m_7222_() instanceof Entry<?> entry && entry.list == this) {
            m_7522_(null);
        }
    }

    /** addEntry: returns its index. */
    protected int m_7085_(E entry) {
        entries.add(entry);
        Entry<E> owned = entry;
        owned.list = this;
        return entries.size() - 1;
    }

    /** getItemCount */
    protected int m_5988_() {
        return entries.size();
    }

    /** getSelected */
    @Nullable
    public E m_93511_() {
        return selected;
    }

    /** setSelected */
    public void m_6987_(@Nullable E entry) {
        this.selected = entry;
    }

    /** getRowTop */
    protected int m_7610_(int index) {
        return f_93390_ + 4 - (int) scrollAmount + index * f_93387_;
    }

    /** getRowBottom */
    protected int m_93485_(int index) {
        return m_7610_(index) + f_93387_;
    }

    /** getRowLeft */
    public int m_5747_() {
        return f_93393_ + f_93388_ / 2 - m_5759_() / 2 + 2;
    }

    /** getRowWidth */
    public int m_5759_() {
        return 220;
    }

    /** getScrollbarPosition */
    protected int m_5756_() {
        return f_93388_ / 2 + 124;
    }

    /** getMaxScroll */
    public int m_93518_() {
        return Math.max(0, m_5988_() * f_93387_ - (f_93391_ - f_93390_ - 4));
    }

    /** getScrollAmount */
    public double m_93517_() {
        return scrollAmount;
    }

    /** setScrollAmount: clamped to 0..max. */
    public void m_93410_(double amount) {
        scrollAmount = Math.max(0, Math.min(m_93518_(), amount));
    }

    /** ensureVisible: scrolls just enough to show the whole row. */
    protected void m_93498_(E entry) {
        int index = entries.indexOf(entry);
        if (index < 0) {
            return;
        }
        int top = m_7610_(index);
        int bottom = m_93485_(index);
        if (top < f_93390_) {
            m_93410_(scrollAmount - (f_93390_ - top));
        } else if (bottom > f_93391_) {
            m_93410_(scrollAmount + (bottom - f_93391_));
        }
    }

    /** getEntryAtPosition: the row under the mouse inside the row band, left of the scrollbar. */
    @Nullable
    protected final E m_93412_(double x, double y) {
        int center = f_93393_ + f_93388_ / 2;
        int half = m_5759_() / 2;
        if (x < center - half || x > center + half || x >= m_5756_() || y < f_93390_ || y > f_93391_) {
            return null;
        }
        int offset = (int) Math.floor(y - f_93390_ - 4 + scrollAmount);
        int index = offset < 0 ? -1 : offset / f_93387_;
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /** isMouseOver */
    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return mouseY >= f_93390_ && mouseY <= f_93391_ && mouseX >= f_93393_ && mouseX <= f_93392_;
    }

    /** render: the visible rows, clipped to the list, the selected one over its selection box. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_93410_(scrollAmount);
        if (renderBackground) {
            graphics.m_280509_(f_93393_, f_93390_, f_93392_, f_93391_, 0xFF202020);
        }
        int rowLeft = m_5747_();
        int rowWidth = m_5759_();
        E hovered = m_5953_(mouseX, mouseY) ? m_93412_(mouseX, mouseY) : null;
        graphics.m_280588_(f_93393_, f_93390_, f_93392_, f_93391_);
        for (int i = 0; i < entries.size(); i++) {
            int top = m_7610_(i);
            if (m_93485_(i) < f_93390_ || top > f_93391_) {
                continue;
            }
            E entry = entries.get(i);
            if (entry == selected) {
                m_240140_(graphics, top, rowWidth, f_93387_ - 4, m_93696_() ? 0xFFFFFFFF : 0xFF808080, 0xFF000000);
            }
            entry.m_6311_(graphics, i, top, rowLeft, rowWidth, f_93387_ - 4, mouseX, mouseY, entry == hovered, partialTick);
        }
        graphics.m_280618_();
        if (renderTopAndBottom) {
            graphics.m_280024_(f_93393_, f_93390_, f_93392_, f_93390_ + 4, 0xFF000000, 0);
            graphics.m_280024_(f_93393_, f_93391_ - 4, f_93392_, f_93391_, 0, 0xFF000000);
        }
        int max = m_93518_();
        if (max > 0) {
            int track = f_93391_ - f_93390_;
            int bar = Math.max(32, Math.min(track - 8, track * track / (max + track)));
            int barTop = f_93390_ + (int) (scrollAmount * (track - bar) / max);
            graphics.m_280509_(m_5756_(), f_93390_, m_5756_() + 6, f_93391_, 0xFF000000);
            graphics.m_280509_(m_5756_(), barTop, m_5756_() + 6, barTop + bar, 0xFF808080);
        }
    }

    /** renderSelection: a border box around the row with an inner fill. */
    protected void m_240140_(GuiGraphics graphics, int rowTop, int rowWidth, int rowHeight, int borderColor, int innerColor) {
        int left = f_93393_ + (f_93388_ - rowWidth) / 2;
        int right = f_93393_ + (f_93388_ + rowWidth) / 2;
        graphics.m_280509_(left, rowTop - 2, right, rowTop + rowHeight + 2, borderColor);
        graphics.m_280509_(left + 1, rowTop - 1, right - 1, rowTop + rowHeight + 1, innerColor);
    }

    /** mouseClicked: the scrollbar strip starts scroll dragging; an entry that takes the click is focused. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_5953_(mouseX, mouseY)) {
            scrolling = false;
            return false;
        }
        scrolling = button == 0 && mouseX >= m_5756_() && mouseX < m_5756_() + 6;
        E entry = m_93412_(mouseX, mouseY);
        if (entry != null && entry.m_6375_(mouseX, mouseY, button)) {
            m_7522_(entry);
            if (button == 0) {
                m_7897_(true);
            }
            return true;
        }
        return scrolling;
    }

    /** setFocused(child): a focused entry is also selected. */
    @Override
    public void m_7522_(@Nullable GuiEventListener child) {
        super.m_7522_(child);
        int index = entries.indexOf(child);
        if (index >= 0) {
            m_6987_(entries.get(index));
        }
    }

    /** mouseReleased */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        scrolling = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    /** mouseDragged: while scroll dragging, the mouse's height in the list sets the scroll. */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && scrolling) {
            double fraction = (mouseY - f_93390_) / Math.max(1, f_93391_ - f_93390_);
            m_93410_(fraction * m_93518_());
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseScrolled: half a row per step. */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        m_93410_(scrollAmount - delta * f_93387_ / 2.0);
        return true;
    }

    /** keyPressed: down and up move the selection by one row while the list is focused. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if ((keyCode == 264 || keyCode == 265) && m_93696_() && !entries.isEmpty()) {
            int index = entries.indexOf(selected);
            int next = index < 0 ? 0 : index + (keyCode == 264 ? 1 : -1);
            if (next >= 0 && next < entries.size()) {
                m_6987_(entries.get(next));
                m_93498_(entries.get(next));
                return true;
            }
            return false;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** One row of a list. */
    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        @Nullable
        private AbstractSelectionList<E> list;

        /** render: draws the row at the given place. */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick);

        /** isMouseOver: the list's row at that position is this one. */
        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            return list != null && list.m_93412_(mouseX, mouseY) == this;
        }

        /** isFocused: the owning list's focused child is this one. */
        @Override
        public boolean m_93696_() {
            return list != null && list.m_7222_() == this;
        }
    }
}
