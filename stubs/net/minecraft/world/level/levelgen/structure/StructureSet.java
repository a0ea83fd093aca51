// Stand-in for Minecraft's StructureSet; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;

/** Structures placed together by one placement rule; this stand-in keeps its JSON. */
public record StructureSet(JsonObject definition) {
}
