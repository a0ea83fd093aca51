// Stand-in for Minecraft's CommandSource; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who a command's output goes to. */
public interface CommandSource {
    /** sendSystemMessage */
    void m_213846_(Component message);
}
