/*
 * Binds the computer block to an item and gives that item its own 3D renderer. The client
 * extension built in initializeClient creates one ComputerItemRenderer on the first
 * getCustomRenderer call and returns that same instance on each later call.
 */
package com.ixtaren.factorytycoon.common.item;

import com.ixtaren.factorytycoon.client.renderer.ComputerItemRenderer;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ComputerItem extends BlockItem {
    
    public ComputerItem(Item.Properties properties) {
        // The block is taken from its registry holder, so this item can only be constructed once
        // the computer block has been registered.
        super(ModBlocks.COMPUTER.get(), properties);
    }
    
    /**
     * Override menggunakan BlockEntityWithoutLevelRenderer untuk custom 3D rendering
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ComputerItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new ComputerItemRenderer();
                }
                return renderer;
            }
        });
    }
}
