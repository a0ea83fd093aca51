// Stand-in for Forge's IForgeRegistry; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    @Nullable
    ResourceLocation getKey(V value);

    /** The value of an id; a registry with a default (items, blocks) gives that default for an unknown id. */
    @Nullable
    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
