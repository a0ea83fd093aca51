/*
 * Declares the mod's five block entity types in a DeferredRegister under the "factorytycoon"
 * namespace, pairing each block entity constructor with one block from ModBlocks. Registrations
 * are suppliers, so no type is built until the register fires, and each supplier calls get() on
 * its ModBlocks entry only at that point. Registry names match the ones used in ModBlocks.
 */
package com.ixtaren.factorytycoon.common.registry;

import com.ixtaren.factorytycoon.common.blockentity.ComputerBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketInterfaceBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * BLOCK_ENTITIES must be registered on the mod event bus for any of these entries to exist;
     * until then the RegistryObject fields below hold no value.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "factorytycoon");

    /**
     * The Block array lists the only block this type is built for; to let another block host a
     * ComputerBlockEntity it would have to be added here.
     */
    public static final RegistryObject<BlockEntityType<ComputerBlockEntity>> COMPUTER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("computer", () ->
                    BlockEntityType.Builder.m_155273_(ComputerBlockEntity::new, new Block[]{ModBlocks.COMPUTER.get()})
                            .m_58966_(null)
            );
    /**
     * Instances of this type are what ShipmentRequestC2SPacket looks for at the requested pad
     * position before queuing a shipment.
     */
    public static final RegistryObject<BlockEntityType<ShipmentLandingPadBlockEntity>> SHIPMENT_LANDING_PAD =
            BLOCK_ENTITIES.register("shipment_landing_pad", () ->
                    BlockEntityType.Builder.m_155273_(ShipmentLandingPadBlockEntity::new, new Block[]{ModBlocks.SHIPMENT_LANDING_PAD.get()})
                            .m_58966_(null)
            );
    public static final RegistryObject<BlockEntityType<MarketInterfaceBlockEntity>> MARKET_INTERFACE =
            BLOCK_ENTITIES.register("market_interface", () ->
                    BlockEntityType.Builder.m_155273_(MarketInterfaceBlockEntity::new, new Block[]{ModBlocks.MARKET_INTERFACE.get()})
                            .m_58966_(null)
            );
    public static final RegistryObject<BlockEntityType<MarketInputHatchBlockEntity>> MARKET_INPUT_HATCH =
            BLOCK_ENTITIES.register("market_input_hatch", () ->
                    BlockEntityType.Builder.m_155273_(MarketInputHatchBlockEntity::new, new Block[]{ModBlocks.MARKET_INPUT_HATCH.get()})
                            .m_58966_(null)
            );
    /**
     * Same pattern as the entries above: ModBlocks.MARKET_OUTPUT_HATCH is only resolved when the
     * supplier runs during registration.
     */
    public static final RegistryObject<BlockEntityType<MarketOutputHatchBlockEntity>> MARKET_OUTPUT_HATCH =
            BLOCK_ENTITIES.register("market_output_hatch", () ->
                    BlockEntityType.Builder.m_155273_(MarketOutputHatchBlockEntity::new, new Block[]{ModBlocks.MARKET_OUTPUT_HATCH.get()})
                            .m_58966_(null)
            );
}
