/*
 * Registers the mod's five blocks under "factorytycoon" through a DeferredRegister, each supplier
 * building its block class with a property chain. The computer, market interface, market input
 * hatch and market output hatch share an identical chain, while the landing pad uses its own.
 * ModBlockEntities and ModItems register under the same names.
 */
package com.ixtaren.factorytycoon.common.registry;

import com.ixtaren.factorytycoon.common.block.ComputerBlock;
import com.ixtaren.factorytycoon.common.block.MarketInputHatchBlock;
import com.ixtaren.factorytycoon.common.block.MarketInterfaceBlock;
import com.ixtaren.factorytycoon.common.block.MarketOutputHatchBlock;
import com.ixtaren.factorytycoon.common.block.ShipmentLandingPadBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "factorytycoon");

    /**
     * This chain (m_60913_ with -1.0f and 3600000.0f, sound f_56743_, m_60955_,
     * PushReaction.BLOCK) is repeated verbatim for MARKET_INTERFACE and both hatches, so a change
     * meant for all four must be made in each.
     */
    public static final RegistryObject<Block> COMPUTER = BLOCKS.register("computer", () ->
            new ComputerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0f, 3600000.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK))
    );

    /**
     * The landing pad differs: it uses m_60978_(2.0f) and sound f_56745_ and sets no PushReaction,
     * so it keeps whatever Properties gives by default.
     */
    public static final RegistryObject<Block> SHIPMENT_LANDING_PAD = BLOCKS.register("shipment_landing_pad", () ->
            new ShipmentLandingPadBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(2.0f)
                    .m_60918_(SoundType.f_56745_)
                    .m_60955_())
    );

    public static final RegistryObject<Block> MARKET_INTERFACE = BLOCKS.register("market_interface", () ->
            new MarketInterfaceBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0f, 3600000.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK))
    );

    /**
     * The input and output hatches are separate registrations with identical properties; only
     * their block class differs.
     */
    public static final RegistryObject<Block> MARKET_INPUT_HATCH = BLOCKS.register("market_input_hatch", () ->
            new MarketInputHatchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0f, 3600000.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK))
    );

    public static final RegistryObject<Block> MARKET_OUTPUT_HATCH = BLOCKS.register("market_output_hatch", () ->
            new MarketOutputHatchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(-1.0f, 3600000.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK))
    );
}
