// Stand-in for DataFixerUpper's Codec; not the real one: only the members this mod calls, written from those calls.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

/** Turns values of type A into any format (via DynamicOps) and back. */
public interface Codec<A> {
    /** Encodes strings with createString and decodes them with getStringValue. */
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    /** Encodes the input in the given format. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** Decodes a value from the given format. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A codec that encodes anything as ops.empty() and decodes anything to value.get(). */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return DataResult.success(ops.empty());
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return DataResult.success(value.get());
            }
        };
    }

    /** A codec for S: decoding may fail in 'to'; encoding always succeeds through 'from'. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).<S>map(s -> s));
            }
        };
    }

    /** A codec for S converting both ways with plain functions. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }
}
