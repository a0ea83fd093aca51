// Stand-in for Forge's LazyOptional; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.common.util;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** A value made on first use, which its owner can invalidate. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    @Nullable
    private final NonNullSupplier<T> supplier;
    @Nullable
    private T resolved;
    private boolean valid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return valid && supplier != null;
    }

    public Optional<T> resolve() {
        if (!isPresent()) {
            return Optional.empty();
        }
        if (resolved == null) {
            resolved = supplier.get();
        }
        return Optional.of(resolved);
    }

    public T orElse(T other) {
        return resolve().orElse(other);
    }

    public void invalidate() {
        valid = false;
    }
}
