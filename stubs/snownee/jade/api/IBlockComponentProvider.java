// Stand-in for Jade's IBlockComponentProvider; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import snownee.jade.api.config.IPluginConfig;

/** Adds lines to the tooltip of blocks of the classes it is registered for, on the client. */
public interface IBlockComponentProvider extends IJadeProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);
}
