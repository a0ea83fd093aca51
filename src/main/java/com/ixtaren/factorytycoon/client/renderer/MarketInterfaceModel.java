/*
 * Returns the geometry, texture and animation locations for the market interface block entity, and
 * a render type built from its texture. Each method ignores the animatable it receives, so all
 * market interfaces share the same model and texture regardless of their state.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MarketInterfaceModel extends GeoModel<MarketInterfaceBlockEntity> {
    @Override
    public ResourceLocation getModelResource(MarketInterfaceBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "geo/market_interface.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MarketInterfaceBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "textures/block/marketinterface.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MarketInterfaceBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "animations/market_interface.animation.json");
    }

    @Override
    public RenderType getRenderType(MarketInterfaceBlockEntity animatable, ResourceLocation texture) {
        // The render type comes from the texture location alone; nothing on the block entity
        // influences it, so changing the look per block would need a different texture to be
        // passed in.
        return RenderType.m_110458_(texture);
    }
}
