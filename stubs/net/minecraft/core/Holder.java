// Stand-in for Minecraft's Holder; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** A registered value together with its key; equal when the keys are. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Reference<?> other && other.key == key;
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
