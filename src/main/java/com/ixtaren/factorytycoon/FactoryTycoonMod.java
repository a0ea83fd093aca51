package com.ixtaren.factorytycoon;

import com.ixtaren.factorytycoon.common.item.MarketCompassConfig;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.registry.ModCreativeTabEvents;
import com.ixtaren.factorytycoon.common.registry.ModItems;
import com.ixtaren.factorytycoon.common.registry.ModMenus;
import com.ixtaren.factorytycoon.common.shipment.ShipmentSavedData;
import com.ixtaren.factorytycoon.common.worldgen.ModProcessorTypes;
import com.ixtaren.factorytycoon.common.worldgen.ModStructures;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers the deferred registers on the mod bus, sets up the network and
 * the structure files on common setup, and drives shipments and the compass config from game events.
 */
@Mod("factorytycoon")
public class FactoryTycoonMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("factorytycoon");

    public FactoryTycoonMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModMenus.MENUS.register(bus);
        ModProcessorTypes.PROCESSOR_TYPES.register(bus);
        ModCreativeTabEvents.register(bus);
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            ModNetwork.register();
            ModStructures.init();
        });
    }

    /** The landing pads have no ticker, so pending shipments count down once per server level tick. */
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            ShipmentSavedData.get(level).tick(level);
        }
    }

    /** The compass config file tells users that /reload applies their changes. */
    @SubscribeEvent
    public void onAddReloadListeners(AddReloadListenerEvent event) {
        MarketCompassConfig.reload();
    }
}
