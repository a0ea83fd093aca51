/*
 * Adds the mod's items to creative tabs while the game builds tab contents. The annotation
 * subscribes the class on the mod event bus, so onBuildCreativeTabContents is called for each tab
 * being built and checks the tab key to decide what to add.
 */
package com.ixtaren.factorytycoon.common.registry;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "factorytycoon", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModCreativeTabEvents {
    public static void register(IEventBus modEventBus) {
    }

    @SubscribeEvent
    public static void onBuildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Tab f_257028_ receives all six items, including the compass, while tab f_256869_
        // receives only the compass, so the compass shows up in both.
        if (event.getTabKey() == CreativeModeTabs.f_257028_) {
            event.accept(ModItems.COMPUTER);
            event.accept(ModItems.SHIPMENT_LANDING_PAD);
            event.accept(ModItems.MARKET_INTERFACE);
            event.accept(ModItems.MARKET_INPUT_HATCH);
            event.accept(ModItems.MARKET_OUTPUT_HATCH);
            event.accept(ModItems.MARKET_COMPASS);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(ModItems.MARKET_COMPASS);
        }
    }
}
