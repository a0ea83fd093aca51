// Stand-in for Minecraft's RandomSource; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextInt(bound) */
    int m_188503_(int bound);

    /** create: a new source with a random seed. */
    static RandomSource m_216327_() {
        return m_216335_(new Random().nextLong());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return random::nextInt;
    }
}
