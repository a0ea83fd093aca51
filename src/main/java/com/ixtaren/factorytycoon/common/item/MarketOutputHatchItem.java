/*
 * Provides the item form of the market output hatch block and attaches a custom renderer to it.
 * The client extension creates a MarketOutputHatchItemRenderer on the first getCustomRenderer call
 * and hands back that same object on later calls.
 */
package com.ixtaren.factorytycoon.common.item;

import com.ixtaren.factorytycoon.client.renderer.MarketOutputHatchItemRenderer;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item for the Market Output Hatch custom block.
 * Renders through a custom BEWLR.
 */
public class MarketOutputHatchItem extends BlockItem {
    
    public MarketOutputHatchItem(Item.Properties properties) {
        // The block is looked up through its registry holder, so this constructor must run after
        // the output hatch block is registered.
        super(ModBlocks.MARKET_OUTPUT_HATCH.get(), properties);
    }
    
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MarketOutputHatchItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new MarketOutputHatchItemRenderer();
                }
                return renderer;
            }
        });
    }
}
