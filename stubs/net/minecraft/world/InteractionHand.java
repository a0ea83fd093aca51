// Stand-in for Minecraft's InteractionHand; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
