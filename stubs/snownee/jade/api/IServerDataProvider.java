// Stand-in for Jade's IServerDataProvider; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

/** Writes, on the server, the data the client's tooltip reads. */
public interface IServerDataProvider<T extends Accessor<?>> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
