// Stand-in for Minecraft's Structure; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;

/** A structure as the worldgen data defines it; this stand-in keeps its JSON. */
public class Structure {
    private final JsonObject definition;

    public Structure(JsonObject definition) {
        this.definition = definition;
    }

    public JsonObject definition() {
        return definition;
    }
}
