/*
 * Registers the structure processor type that MarketInterfaceProcessor reports, using a deferred
 * register in the factorytycoon namespace.
 */
package com.ixtaren.factorytycoon.common.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Structure processor types for Factory Tycoon.
 */
public class ModProcessorTypes {
    public static final DeferredRegister<StructureProcessorType<?>> PROCESSOR_TYPES = 
        DeferredRegister.create(Registries.f_256983_, "factorytycoon");
    
    /**
     * The type supplies the processor's unit codec, so decoding always yields the shared singleton
     * instance.
     */
    public static final RegistryObject<StructureProcessorType<MarketInterfaceProcessor>> MARKET_INTERFACE_PROCESSOR = 
        PROCESSOR_TYPES.register("market_interface_processor", () -> () -> MarketInterfaceProcessor.CODEC);
}
