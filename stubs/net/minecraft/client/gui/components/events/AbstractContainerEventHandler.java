// Stand-in for Minecraft's AbstractContainerEventHandler; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.components.events;

import org.jetbrains.annotations.Nullable;

/** Keeps the focused child, the dragging flag and this listener's own focus flag. */
public abstract class AbstractContainerEventHandler implements ContainerEventHandler {
    @Nullable
    private GuiEventListener focused;
    private boolean dragging;
    private boolean selfFocused;

    /** getFocused */
    @Nullable
    @Override
    public GuiEventListener m_7222_() {
        return focused;
    }

    /** setFocused(child) */
    @Override
    public void m_7522_(@Nullable GuiEventListener child) {
        if (focused != null && focused != child) {
            focused.m_93692_(false);
        }
        if (child != null) {
            child.m_93692_(true);
        }
        focused = child;
    }

    /** isDragging */
    @Override
    public boolean m_7282_() {
        return dragging;
    }

    /** setDragging */
    @Override
    public void m_7897_(boolean dragging) {
        this.dragging = dragging;
    }

    /** setFocused */
    @Override
    public void m_93692_(boolean focused) {
        this.selfFocused = focused;
    }

    /** isFocused */
    @Override
    public boolean m_93696_() {
        return selfFocused;
    }
}
