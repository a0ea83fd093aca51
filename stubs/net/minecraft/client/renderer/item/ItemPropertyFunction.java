// Stand-in for Minecraft's ItemPropertyFunction; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** A number an item model reads to pick its look (a compass's angle). */
public interface ItemPropertyFunction {
    /** call */
    float m_141951_(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed);
}
