// Stand-in for GeckoLib's GeoBlockEntity; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An animated block entity. */
public interface GeoBlockEntity extends GeoAnimatable {
    /**
     * Plays a triggerable animation. On the server it goes to the client's copy of this block
     * entity, which plays it; on the client it plays at once.
     */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        if (!(this instanceof BlockEntity blockEntity) || blockEntity.m_58904_() == null) {
            return;
        }
        Level level = blockEntity.m_58904_();
        if (level.f_46443_) {
            getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91073_ != null && client.server() != null && client.server().m_129783_() == level
                && client.f_91073_.m_7702_(blockEntity.m_58899_()) instanceof GeoBlockEntity clientCopy) {
            clientCopy.triggerAnim(controllerName, animName);
        }
    }

    /** Forge's getTick: the animation clock, the level's game time. */
    default double getTick(Object blockEntity) {
        Level level = ((BlockEntity) blockEntity).m_58904_();
        return level == null ? 0 : level.m_46467_();
    }

}
