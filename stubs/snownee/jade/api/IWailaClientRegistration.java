// Stand-in for Jade's IWailaClientRegistration; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
