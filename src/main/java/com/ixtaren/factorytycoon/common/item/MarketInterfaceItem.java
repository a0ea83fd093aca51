/*
 * Gives the market interface block an item form that is drawn by its own renderer instead of a
 * plain model. The anonymous client extension holds one MarketInterfaceItemRenderer, created
 * lazily on the first getCustomRenderer call and reused for each later call.
 */
package com.ixtaren.factorytycoon.common.item;

import com.ixtaren.factorytycoon.client.renderer.MarketInterfaceItemRenderer;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Item form of MarketInterfaceBlock
 * Renders using its own custom 3D model via BEWLR
 */
public class MarketInterfaceItem extends BlockItem {
    
    public MarketInterfaceItem(Item.Properties properties) {
        // The block comes from its registry holder, so this item can be constructed only after the
        // market interface block has been registered.
        super(ModBlocks.MARKET_INTERFACE.get(), properties);
    }
    
    /**
     * Override untuk menggunakan BEWLR (BlockEntityWithoutLevelRenderer)
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private MarketInterfaceItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new MarketInterfaceItemRenderer();
                }
                return renderer;
            }
        });
    }

}
