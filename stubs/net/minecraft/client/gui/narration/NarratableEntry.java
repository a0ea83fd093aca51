// Stand-in for Minecraft's NarratableEntry; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.gui.narration;

/** Marks a widget the screen reader could speak; nothing is narrated here. */
public interface NarratableEntry {
}
