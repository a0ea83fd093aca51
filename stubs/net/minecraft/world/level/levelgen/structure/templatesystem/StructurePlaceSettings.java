// Stand-in for Minecraft's StructurePlaceSettings; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** How a template is placed; this stand-in places templates without rotation or mirroring. */
public class StructurePlaceSettings {
}
