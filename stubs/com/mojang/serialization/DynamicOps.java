// Stand-in for DataFixerUpper's DynamicOps; not the real one: only the members this mod calls, written from those calls.
package com.mojang.serialization;

/** How to build and read values of one serialized format T. */
public interface DynamicOps<T> {
    /** The format's empty value. */
    T empty();

    /** A string value in the format. */
    T createString(String value);

    /** The string held by the value, or an error if it is not a string. */
    DataResult<String> getStringValue(T input);
}
