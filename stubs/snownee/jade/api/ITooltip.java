// Stand-in for Jade's ITooltip; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);

    int size();
}
