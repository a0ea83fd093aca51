// Stand-in for Minecraft's HolderSet; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.core;

import java.util.List;

public final class HolderSet<T> {
    private final List<Holder<T>> contents;

    private HolderSet(List<Holder<T>> contents) {
        this.contents = contents;
    }

    /** direct */
    @SafeVarargs
    public static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        return new HolderSet<>(List.of(holders));
    }

    public boolean contains(Holder<T> holder) {
        return contents.contains(holder);
    }

    public List<Holder<T>> contents() {
        return contents;
    }
}
