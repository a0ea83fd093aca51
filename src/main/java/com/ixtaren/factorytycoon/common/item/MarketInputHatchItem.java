/*
 * Provides the item form of the market input hatch block and hooks a custom item renderer into it.
 * The client extension passed to the consumer builds a MarketInputHatchItemRenderer on the first
 * getCustomRenderer call and returns that same instance afterwards.
 */
package com.ixtaren.factorytycoon.common.item;

import com.ixtaren.factorytycoon.client.renderer.MarketInputHatchItemRenderer;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item for the Market Input Hatch custom block.
 * Renders through a custom BEWLR.
 */
public class MarketInputHatchItem extends BlockItem {
    
    public MarketInputHatchItem(Item.Properties properties) {
        // The block is read from its registry holder, so this constructor must run after the input
        // hatch block is registered.
        super(ModBlocks.MARKET_INPUT_HATCH.get(), properties);
    }
    
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MarketInputHatchItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new MarketInputHatchItemRenderer();
                }
                return renderer;
            }
        });
    }
}
