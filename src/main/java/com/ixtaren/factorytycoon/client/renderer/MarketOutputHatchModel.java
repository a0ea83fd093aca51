/*
 * Tells GeckoLib where to find the market output hatch's geometry, texture and animation, all
 * under the factorytycoon namespace, and picks a render type built from the texture. Each getter
 * ignores the animatable and builds a new ResourceLocation on every call, so every hatch shares
 * one set of assets.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the market output hatch.
 * Geo:       {@code geo/market_hatch.geo.json}
 * Texture:   {@code textures/block/marketoutputhatch.png}
 * Animation: {@code animations/market_hatch.animation.json}
 */
public class MarketOutputHatchModel extends GeoModel<MarketOutputHatchBlockEntity> {

    @Override
    public ResourceLocation getModelResource(MarketOutputHatchBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "geo/market_hatch.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MarketOutputHatchBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "textures/block/marketoutputhatch.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MarketOutputHatchBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "animations/market_hatch.animation.json");
    }

    @Override
    public RenderType getRenderType(MarketOutputHatchBlockEntity animatable, ResourceLocation texture) {
        // The render type comes from RenderType.m_110458_ applied to the texture passed in, not to
        // a fixed path, so it follows whatever texture the caller supplies.
        return RenderType.m_110458_(texture);
    }
}
