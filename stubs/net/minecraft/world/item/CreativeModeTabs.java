// Stand-in for Minecraft's CreativeModeTabs; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
    /** REDSTONE_BLOCKS */
    public static final ResourceKey<CreativeModeTab> f_257028_ = key("redstone_blocks");
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = key("ingredients");

    private CreativeModeTabs() {
    }

    /** The tabs whose contents the loader builds, in order. */
    public static List<ResourceKey<CreativeModeTab>> allTabs() {
        return List.of(FUNCTIONAL_BLOCKS, f_257028_, f_256869_, INGREDIENTS);
    }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", path));
    }
}
