// Stand-in for Forge's NonNullSupplier; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
