// Stand-in for Jade's Accessor; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** What a tooltip is about, and the data the server sent for it. */
public interface Accessor<T> {
    Level getLevel();

    Player getPlayer();

    CompoundTag getServerData();
}
