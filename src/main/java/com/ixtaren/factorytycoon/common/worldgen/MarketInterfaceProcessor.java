package com.ixtaren.factorytycoon.common.worldgen;

import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

/**
 * Structure processor for Market Interface, Output Hatch, and Input Hatch blocks.
 * During structure generation their block entity data is reduced to the block entity "id" only.
 */
public class MarketInterfaceProcessor extends StructureProcessor {
    
    /**
     * Stateless, so one shared instance serves every structure placement.
     */
    public static final MarketInterfaceProcessor INSTANCE = new MarketInterfaceProcessor();
    /**
     * The processor has no fields to encode, so decoding always yields INSTANCE and its JSON entry
     * needs only the type.
     */
    public static final Codec<MarketInterfaceProcessor> CODEC = Codec.unit(() -> INSTANCE);
    
    private MarketInterfaceProcessor() {
        // Singleton
    }
    
    /**
     * Only the three market blocks are rewritten. Their tag keeps just "id", so placed copies
     * start with default block entity state rather than whatever was saved into the template.
     * Every other block passes through unchanged, and this method never returns null, so no block
     * is dropped.
     */
    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(
        LevelReader level,
        BlockPos offset,
        BlockPos pos,
        StructureTemplate.StructureBlockInfo blockInfo,
        StructureTemplate.StructureBlockInfo relativeBlockInfo,
        StructurePlaceSettings settings
    ) {
        // Check if this is a Market Interface, Output Hatch, or Input Hatch block
        if (relativeBlockInfo.f_74676_().m_60713_(ModBlocks.MARKET_INTERFACE.get())) {
            // Fresh NBT that keeps only the block entity ID
            CompoundTag newNbt = new CompoundTag();
            
            // With no tag, or a tag without "id", newNbt stays empty and the block is placed with
            // a null tag.
            if (relativeBlockInfo.f_74677_() != null && relativeBlockInfo.f_74677_().m_128441_("id")) {
                // Preserve the block entity ID
                newNbt.m_128359_("id", relativeBlockInfo.f_74677_().m_128461_("id"));
            }
            
            return new StructureTemplate.StructureBlockInfo(
                relativeBlockInfo.f_74675_(),
                relativeBlockInfo.f_74676_(),
                newNbt.m_128456_() ? null : newNbt // null if empty
            );
        }
        
        // Also check for Output Hatch
        if (relativeBlockInfo.f_74676_().m_60713_(ModBlocks.MARKET_OUTPUT_HATCH.get())) {
            // Same reduction as above. A block state matches at most one of these blocks, so
            // branch order does not matter.
            CompoundTag newNbt = new CompoundTag();
            
            if (relativeBlockInfo.f_74677_() != null && relativeBlockInfo.f_74677_().m_128441_("id")) {
                newNbt.m_128359_("id", relativeBlockInfo.f_74677_().m_128461_("id"));
            }
            
            return new StructureTemplate.StructureBlockInfo(
                relativeBlockInfo.f_74675_(),
                relativeBlockInfo.f_74676_(),
                newNbt.m_128456_() ? null : newNbt
            );
        }
        
        // Also check for Input Hatch
        if (relativeBlockInfo.f_74676_().m_60713_(ModBlocks.MARKET_INPUT_HATCH.get())) {
            CompoundTag newNbt = new CompoundTag();
            
            if (relativeBlockInfo.f_74677_() != null && relativeBlockInfo.f_74677_().m_128441_("id")) {
                newNbt.m_128359_("id", relativeBlockInfo.f_74677_().m_128461_("id"));
            }
            
            return new StructureTemplate.StructureBlockInfo(
                relativeBlockInfo.f_74675_(),
                relativeBlockInfo.f_74676_(),
                newNbt.m_128456_() ? null : newNbt
            );
        }
        
        // Return unchanged for all other blocks
        return relativeBlockInfo;
    }
    
    @Override
    protected StructureProcessorType<?> m_6953_() {
        // This must be the registered type that supplies CODEC. get() throws if the registry entry
        // is not present yet.
        return ModProcessorTypes.MARKET_INTERFACE_PROCESSOR.get();
    }
}
