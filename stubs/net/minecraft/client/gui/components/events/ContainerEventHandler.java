// Stand-in for Minecraft's ContainerEventHandler; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.components.events;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A listener made of child listeners. Clicks go to the children in order until one takes it;
 * keys and typed characters go to the focused child; scrolling goes to the child under the mouse.
 */
public interface ContainerEventHandler extends GuiEventListener {
    /** children */
    List<? extends GuiEventListener> m_6702_();

    /** getFocused */
    @Nullable
    GuiEventListener m_7222_();

    /** setFocused(child): the old child loses focus, the new one gains it. */
    void m_7522_(@Nullable GuiEventListener focused);

    /** isDragging */
    boolean m_7282_();

    /** setDragging */
    void m_7897_(boolean dragging);

    /** mouseClicked: the first child that takes the click becomes focused (and dragging for button 0). */
    @Override
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(m_6702_())) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                m_7522_(child);
                if (button == 0) {
                    m_7897_(true);
                }
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: ends dragging, then the child under the mouse gets the release. */
    @Override
    default boolean m_6348_(double mouseX, double mouseY, int button) {
        m_7897_(false);
        GuiEventListener child = childAt(mouseX, mouseY);
        return child != null && child.m_6348_(mouseX, mouseY, button);
    }

    /** mouseDragged: to the focused child while dragging with button 0. */
    @Override
    default boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        GuiEventListener focused = m_7222_();
        return focused != null && m_7282_() && button == 0 && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseScrolled: to the first child under the mouse that handles it. */
    @Override
    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (GuiEventListener child : new ArrayList<>(m_6702_())) {
            if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }

    /** keyPressed: to the focused child. */
    @Override
    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** keyReleased: to the focused child. */
    @Override
    default boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_7920_(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused child. */
    @Override
    default boolean m_5534_(char codePoint, int modifiers) {
        GuiEventListener focused = m_7222_();
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    private GuiEventListener childAt(double mouseX, double mouseY) {
        for (GuiEventListener child : new ArrayList<>(m_6702_())) {
            if (child.m_5953_(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }
}
