// Stand-in for Minecraft's PushReaction; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
