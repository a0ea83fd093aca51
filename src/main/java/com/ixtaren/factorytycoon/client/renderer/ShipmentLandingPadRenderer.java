/*
 * Renders the shipment landing pad through GeckoLib with a ShipmentLandingPadModel, taking its
 * light from the level at the pad's position whenever the pad has a level, and drawing it at full,
 * untinted colour.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * GeckoLib block-entity renderer for {@link ShipmentLandingPadBlockEntity}, which plays the
 * one-shot delivery animation.
 */
public class ShipmentLandingPadRenderer extends GeoBlockRenderer<ShipmentLandingPadBlockEntity> {

    public ShipmentLandingPadRenderer() {
        super(new ShipmentLandingPadModel());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, ShipmentLandingPadBlockEntity animatable,
                               BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // The level's light at the pad; the item renderer's pad has no level and keeps packedLight.
        int light = packedLight;
        if (animatable != null && animatable.m_58904_() != null) {
            light = LevelRenderer.m_109541_(animatable.m_58904_(), animatable.m_58899_());
        }
        // The red, green, blue and alpha given are replaced by 1, so no tint or transparency asked
        // for by the caller is applied; the chosen light goes on with packedOverlay unchanged.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer,
                isReRender, partialTick, light, packedOverlay, 1f, 1f, 1f, 1f);
    }
}
