/*
 * Points GeckoLib at the shipment landing pad's geometry, texture and animation files under the
 * factorytycoon namespace. Every getter ignores the animatable, so all pads share one set of
 * assets. getRenderType is not overridden, so the base GeoModel chooses how the pad is drawn.
 */
package com.ixtaren.factorytycoon.client.renderer;

import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ShipmentLandingPadModel extends GeoModel<ShipmentLandingPadBlockEntity> {

    @Override
    public ResourceLocation getModelResource(ShipmentLandingPadBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "geo/shipment_pad.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShipmentLandingPadBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "textures/block/shipment_pad.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShipmentLandingPadBlockEntity animatable) {
        return new ResourceLocation("factorytycoon", "animations/shipment_pad.animation.json");
    }
}
