// Stand-in for Forge's RegistryObject; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** A registry entry that exists once its registry's RegisterEvent has fired. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    @Nullable
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    public boolean isPresent() {
        return value != null;
    }
}
