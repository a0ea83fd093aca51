// Stand-in for Minecraft's SoundEvents; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** the compass's "found" sound (the lodestone compass lock) */
    public static final SoundEvent f_12107_ = new SoundEvent(new ResourceLocation("minecraft", "item.lodestone_compass.lock"));

    private SoundEvents() {
    }
}
