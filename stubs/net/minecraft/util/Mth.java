// Stand-in for Minecraft's Mth; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** positiveModulo(float, float): the remainder, always in [0, divisor). */
    public static float m_14091_(float value, float divisor) {
        return (value % divisor + divisor) % divisor;
    }

    /** positiveModulo(double, double) */
    public static double m_14109_(double value, double divisor) {
        return (value % divisor + divisor) % divisor;
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }
}
