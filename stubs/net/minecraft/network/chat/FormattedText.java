// Stand-in for Minecraft's FormattedText; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.network.chat;

/** Text that can be measured and split into lines. */
public interface FormattedText {
    String getString();
}
