// Stand-in for Minecraft's GuiGraphics; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Draws a screen. Nothing reaches pixels here: the text and items it is asked to draw are kept in
 * order, at their transformed positions, leaving out what falls outside the current scissor box.
 */
public class GuiGraphics {
    public enum Kind {
        TEXT, ITEM, TOOLTIP
    }

    /** One thing drawn: its text (an item's name and count for items), position and colour. */
    public record Drawn(Kind kind, String text, int x, int y, int color) {
    }

    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Drawn> drawn = new ArrayList<>();

    public List<Drawn> drawn() {
        return drawn;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        int[] box = {x1, y1, x2, y2};
        int[] outer = scissors.peek();
        if (outer != null) {
            box = new int[]{Math.max(x1, outer[0]), Math.max(y1, outer[1]), Math.min(x2, outer[2]), Math.min(y2, outer[3])};
        }
        scissors.push(box);
    }

    /** disableScissor */
    public void m_280618_() {
        scissors.pop();
    }

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawCenteredString(Component) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    /** drawCenteredString(String) */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280488_(font, text, centerX - font.m_92895_(text) / 2, y, color);
    }

    /** drawString(String), with shadow */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString(String, shadow) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null || text.isEmpty()) {
            return x;
        }
        add(Kind.TEXT, text, x, y, font.m_92895_(text), color);
        return x + font.m_92895_(text);
    }

    /** drawString(Component) */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    /** drawString(Component, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString(FormattedCharSequence) */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280056_(font, text.text(), x, y, color, true);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (!stack.m_41619_()) {
            add(Kind.ITEM, stack.m_41786_().getString(), x, y, 16, 0xFFFFFF);
        }
    }

    /** renderItemDecorations: the count of a stack of more than one. */
    public void m_280302_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) {
            String count = String.valueOf(stack.m_41613_());
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
        }
    }

    /** renderTooltip(ItemStack): the stack's name. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        drawn.add(new Drawn(Kind.TOOLTIP, stack.m_41786_().getString(), x, y, 0xFFFFFF));
    }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) {
            drawn.add(new Drawn(Kind.TOOLTIP, line.getString(), x, y, 0xFFFFFF));
        }
    }

    private void add(Kind kind, String text, int x, int y, int width, int color) {
        Vector3f at = pose.transform(x, y, 0);
        int ax = Math.round(at.x);
        int ay = Math.round(at.y);
        int[] box = scissors.peek();
        if (box != null && (ax >= box[2] || ax + width <= box[0] || ay >= box[3] || ay + 8 <= box[1])) {
            return;
        }
        drawn.add(new Drawn(kind, kind == Kind.TEXT ? ChatFormatting.m_126649_(text) : text, ax, ay, color));
    }
}
