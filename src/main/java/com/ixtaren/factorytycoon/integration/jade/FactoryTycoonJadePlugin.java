/*
 * Registers Jade tooltip support for the mod's five blocks. Each provider is a single enum
 * constant that does two jobs: on the common side it is bound to a block entity class so the
 * server can fill a tag with that block's state, and on the client it is bound to a block class so
 * it can draw tooltip lines from that tag. The resource locations below are the uids the providers
 * return from getUid, which ties a provider's two registrations together.
 */
package com.ixtaren.factorytycoon.integration.jade;

import com.ixtaren.factorytycoon.common.block.ComputerBlock;
import com.ixtaren.factorytycoon.common.block.MarketInputHatchBlock;
import com.ixtaren.factorytycoon.common.block.MarketInterfaceBlock;
import com.ixtaren.factorytycoon.common.block.MarketOutputHatchBlock;
import com.ixtaren.factorytycoon.common.block.ShipmentLandingPadBlock;
import com.ixtaren.factorytycoon.common.blockentity.ComputerBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public class FactoryTycoonJadePlugin implements IWailaPlugin {

    /**
     * One uid per provider, all in the factorytycoon namespace; each is returned by the getUid of
     * exactly one of the five providers.
     */
    public static final ResourceLocation MARKET_INTERFACE = new ResourceLocation("factorytycoon", "market_interface");
    public static final ResourceLocation MARKET_OUTPUT_HATCH = new ResourceLocation("factorytycoon", "market_output_hatch");
    public static final ResourceLocation MARKET_INPUT_HATCH = new ResourceLocation("factorytycoon", "market_input_hatch");
    public static final ResourceLocation SHIPMENT_LANDING_PAD = new ResourceLocation("factorytycoon", "shipment_landing_pad");
    public static final ResourceLocation COMPUTER = new ResourceLocation("factorytycoon", "computer");

    /**
     * Server-side half, keyed by block entity class; each provider's appendServerData also checks
     * the entity with instanceof, so a mismatched entity leaves the tag empty instead of failing.
     */
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(MarketInterfaceComponentProvider.INSTANCE, MarketInterfaceBlockEntity.class);
        registration.registerBlockDataProvider(MarketOutputHatchComponentProvider.INSTANCE, MarketOutputHatchBlockEntity.class);
        registration.registerBlockDataProvider(MarketInputHatchComponentProvider.INSTANCE, MarketInputHatchBlockEntity.class);
        registration.registerBlockDataProvider(ShipmentLandingPadComponentProvider.INSTANCE, ShipmentLandingPadBlockEntity.class);
        registration.registerBlockDataProvider(ComputerComponentProvider.INSTANCE, ComputerBlockEntity.class);
    }

    /**
     * Client-side half, keyed by block class; the same INSTANCE is used as above so each tooltip
     * reads the tag written by its own appendServerData.
     */
    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(MarketInterfaceComponentProvider.INSTANCE, MarketInterfaceBlock.class);
        registration.registerBlockComponent(MarketOutputHatchComponentProvider.INSTANCE, MarketOutputHatchBlock.class);
        registration.registerBlockComponent(MarketInputHatchComponentProvider.INSTANCE, MarketInputHatchBlock.class);
        registration.registerBlockComponent(ShipmentLandingPadComponentProvider.INSTANCE, ShipmentLandingPadBlock.class);
        registration.registerBlockComponent(ComputerComponentProvider.INSTANCE, ComputerBlock.class);
    }
}
