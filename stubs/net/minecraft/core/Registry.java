// Stand-in for Minecraft's Registry; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Values of one kind by id. */
public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    /** getHolder(ResourceKey): the entry for that key, if registered. */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = get(key.m_135782_());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }
}
