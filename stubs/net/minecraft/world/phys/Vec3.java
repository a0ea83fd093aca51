// Stand-in for Minecraft's Vec3; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
