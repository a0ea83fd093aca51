// Stand-in for Forge's Capability; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.common.capabilities;

/** A kind of interface a block entity can offer; compared by identity. */
public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
