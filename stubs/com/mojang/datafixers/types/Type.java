// Stand-in for DataFixerUpper's Type; not the real one: only the members this mod calls, written from those calls.
package com.mojang.datafixers.types;

/** A data-fixer type; this stand-in runs no data fixing, so it has no members. */
public abstract class Type<A> {
}
