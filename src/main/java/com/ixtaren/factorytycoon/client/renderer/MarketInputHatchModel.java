/*
 * Gives the geometry, texture and animation locations for the market input hatch block entity,
 * plus the render type built from its texture. Each method ignores the animatable passed in, so
 * every hatch shares one model, one texture and one animation set.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MarketInputHatchModel extends GeoModel<MarketInputHatchBlockEntity> {
    @Override
    public ResourceLocation getModelResource(MarketInputHatchBlockEntity animatable) {
        // The geometry and animation names carry no input or output marker, so a model for another
        // hatch type can point at these same two files.
        return new ResourceLocation("factorytycoon", "geo/market_hatch.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MarketInputHatchBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "textures/block/marketinputhatch.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MarketInputHatchBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "animations/market_hatch.animation.json");
    }

    @Override
    public RenderType getRenderType(MarketInputHatchBlockEntity animatable, ResourceLocation texture) {
        // Only the texture location decides the render type; the block entity's state is not read.
        return RenderType.m_110458_(texture);
    }
}
