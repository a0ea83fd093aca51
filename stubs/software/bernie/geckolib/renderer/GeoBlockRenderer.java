// Stand-in for GeckoLib's GeoBlockRenderer; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

/**
 * Draws an animated block entity through its GeoModel: the model, texture and animation files are
 * loaded, each controller picks what plays (an animation missing from the animation file is an
 * error), and actuallyRender puts the model into the buffer. Nothing reaches pixels: a
 * BufferSource keeps a note of what was drawn.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    private final List<String> playing = new ArrayList<>();

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        ResourceLocation texture = model.getTextureResource(animatable);
        RenderType renderType = model.getRenderType(animatable, texture);
        JsonObject animations = GeoModel.readAsset(model.getAnimationResource(animatable)).getAsJsonObject("animations");
        playing.clear();
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().values()) {
            RawAnimation now = controller.process();
            if (now == null) {
                continue;
            }
            for (Animation stage : now.getAnimationStages()) {
                if (animations == null || !animations.has(stage.name())) {
                    throw new IllegalStateException("Could not find animation " + stage.name() + " in " + model.getAnimationResource(animatable));
                }
            }
            playing.add(now.toString());
        }
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0, 0.5);
        actuallyRender(poseStack, animatable, baked, renderType, bufferSource, bufferSource.m_6299_(renderType), false, partialTick,
                packedLight, packedOverlay, 1, 1, 1, 1);
        poseStack.m_85849_();
    }

    /** Puts the baked model into the buffer with the light and colour given. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        buffer.vertex(0, 0, 0);
        if (bufferSource instanceof MultiBufferSource.BufferSource notes) {
            notes.note(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(animatable.m_58903_()) + " at " + animatable.m_58899_().m_123344_()
                    + ": model " + model.source() + ", " + renderType + ", light " + packedLight
                    + ", colour " + red + "/" + green + "/" + blue + "/" + alpha + ", playing " + (playing.isEmpty() ? "nothing" : String.join("; ", playing)));
        }
    }
}
