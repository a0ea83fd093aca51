// Stand-in for Minecraft's Blocks; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistry;

public final class Blocks {
    /** AIR: what an unset position holds. */
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_()) {
        @Override
        public boolean isAir() {
            return true;
        }
    };

    private Blocks() {
    }

    public static void bootstrap(ForgeRegistry<Block> registry) {
        registry.register(new ResourceLocation("minecraft", "air"), f_50016_);
    }
}
