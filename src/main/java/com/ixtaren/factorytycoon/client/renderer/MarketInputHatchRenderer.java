/*
 * Renders the market input hatch block entity through the geometry-and-animation block renderer
 * with its model. It overrides the last render step to change two inputs: the light is read from
 * the block's own position when it has a level, and the colour is forced to opaque white.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class MarketInputHatchRenderer extends GeoBlockRenderer<MarketInputHatchBlockEntity> {

    public MarketInputHatchRenderer() {
        super(new MarketInputHatchModel());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, MarketInputHatchBlockEntity animatable, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {

        // Use the level light at the block position instead of the packedLight parameter when in a level
        int levelLight = packedLight;
        // If the block entity has no level, as with one created only to draw an item, the caller's
        // packedLight stays in use. Otherwise it is replaced by the light value at the block's
        // position in that level.
        if (animatable != null && animatable.m_58904_() != null) {
            levelLight = LevelRenderer.m_109541_(
                animatable.m_58904_(),
                animatable.m_58899_()
            );
        }

        // The red, green, blue and alpha arguments are dropped and 1.0 is passed for each, so a
        // caller cannot tint or fade the hatch through them.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                           isReRender, partialTick, levelLight, packedOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
    }
}
