// Stand-in for Jade's IPluginConfig; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

/** The player's switches for each provider; all on in this stand-in. */
public interface IPluginConfig {
    boolean get(ResourceLocation key);
}
