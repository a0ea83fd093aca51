// Stand-in for Minecraft's StructureTemplatePool; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure.pools;

import com.google.gson.JsonObject;

/** Weighted templates a jigsaw structure starts from; this stand-in keeps its JSON. */
public record StructureTemplatePool(JsonObject definition) {
}
