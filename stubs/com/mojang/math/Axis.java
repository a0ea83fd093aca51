// Stand-in for Minecraft's Axis; not the real one: only the members this mod calls, written from those calls.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** XP: rotations about +x */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** YP: rotations about +y */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
