// Stand-in for Minecraft's HitResult; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.phys;

/** Where a look or a click hit. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getLocation */
    public Vec3 m_82450_() {
        return location;
    }
}
