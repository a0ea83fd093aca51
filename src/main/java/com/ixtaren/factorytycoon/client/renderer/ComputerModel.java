/*
 * Supplies the geometry, texture and animation locations for the computer block entity, all in the
 * factorytycoon namespace, plus the render type used to draw it. Each method ignores the
 * animatable it receives, so every computer shares one model and one texture.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.ComputerBlockEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ComputerModel extends GeoModel<ComputerBlockEntity> {
    @Override
    public ResourceLocation getModelResource(ComputerBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "geo/computer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ComputerBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "textures/block/computer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ComputerBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "animations/computer.animation.json");
    }

    /**
     * The render type is built from the texture location alone, and nothing on the block entity
     * changes it.
     */
    @Override
    public RenderType getRenderType(ComputerBlockEntity animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }
}
