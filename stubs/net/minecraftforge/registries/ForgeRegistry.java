// Stand-in for Forge's ForgeRegistry; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Values by id in registration order, optionally with a default for unknown ids. */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    @Nullable
    private final ResourceLocation defaultId;

    public ForgeRegistry(ResourceKey<Registry<V>> key, @Nullable ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Value of " + id + " is already registered as " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceKey<? extends Registry<V>> key() {
        return key;
    }

    @Nullable
    @Override
    public ResourceLocation getKey(V value) {
        // Gives null for an unregistered value even when a default is set, while the game's
        // defaulted registries return the default id.
        return byValue.get(value);
    }

    @Nullable
    @Override
    public V getValue(ResourceLocation id) {
        V value = byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    @Nullable
    @Override
    public V get(ResourceLocation id) {
        // Also gives null for an unknown id when a default is set, while the game's defaulted
        // registries give the default from get.
        return byId.get(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return getKeys();
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }
}
