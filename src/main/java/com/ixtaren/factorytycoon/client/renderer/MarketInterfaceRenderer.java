/*
 * Draws MarketInterfaceBlockEntity through GeckoLib with a MarketInterfaceModel handed to the base
 * renderer. It overrides actuallyRender only to swap in a recomputed light value and to force a
 * white, opaque tint, and passes everything else unchanged to GeoBlockRenderer.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib block-entity renderer for {@link MarketInterfaceBlockEntity}.
 */
public class MarketInterfaceRenderer extends GeoBlockRenderer<MarketInterfaceBlockEntity> {

    /**
     * Each renderer instance builds its own MarketInterfaceModel, which the base class uses to
     * resolve geometry, texture and animation.
     */
    public MarketInterfaceRenderer() {
        super(new MarketInterfaceModel());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, MarketInterfaceBlockEntity animatable,
                               BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // Use the world's real combined light so the block reacts to day/night.
        int light = packedLight;
        // When there is no block entity, or when m_58904_ returns null, the incoming packedLight
        // is kept and LevelRenderer.m_109541_ is never called.
        if (animatable != null && animatable.m_58904_() != null) {
            light = LevelRenderer.m_109541_(animatable.m_58904_(), animatable.m_58899_());
        }
        // The red, green, blue and alpha arguments are dropped and replaced by 1f, so any tint a
        // caller passes has no effect.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                isReRender, partialTick, light, packedOverlay, 1f, 1f, 1f, 1f);
    }
}
