// Stand-in for Minecraft's EntityModelSet; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.model.geom;

/** The game's entity models; this stand-in bakes none. */
public class EntityModelSet {
}
