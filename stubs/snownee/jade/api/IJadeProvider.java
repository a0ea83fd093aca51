// Stand-in for Jade's IJadeProvider; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
