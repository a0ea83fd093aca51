/*
 * Registers six items under "factorytycoon": five share their names with blocks in ModBlocks, and
 * the compass has no matching block. Each item is built only when its supplier runs as the ITEMS
 * register fires.
 */
package com.ixtaren.factorytycoon.common.registry;

import com.ixtaren.factorytycoon.common.item.ComputerItem;
import com.ixtaren.factorytycoon.common.item.MarketCompassItem;
import com.ixtaren.factorytycoon.common.item.MarketInputHatchItem;
import com.ixtaren.factorytycoon.common.item.MarketInterfaceItem;
import com.ixtaren.factorytycoon.common.item.MarketOutputHatchItem;
import com.ixtaren.factorytycoon.common.item.ShipmentLandingPadItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "factorytycoon");

    public static final RegistryObject<Item> COMPUTER = ITEMS.register("computer", () ->
            new ComputerItem(new Item.Properties())
    );

    public static final RegistryObject<Item> SHIPMENT_LANDING_PAD = ITEMS.register("shipment_landing_pad", () ->
            new ShipmentLandingPadItem(new Item.Properties())
    );

    public static final RegistryObject<Item> MARKET_INTERFACE = ITEMS.register("market_interface", () ->
            new MarketInterfaceItem(new Item.Properties())
    );

    public static final RegistryObject<Item> MARKET_INPUT_HATCH = ITEMS.register("market_input_hatch", () ->
            new MarketInputHatchItem(new Item.Properties())
    );

    public static final RegistryObject<Item> MARKET_OUTPUT_HATCH = ITEMS.register("market_output_hatch", () ->
            new MarketOutputHatchItem(new Item.Properties())
    );

    /**
     * Only the compass adds a property call, m_41487_(1); the other five items use default
     * Item.Properties.
     */
    public static final RegistryObject<Item> MARKET_COMPASS = ITEMS.register("market_compass", () ->
            new MarketCompassItem(new Item.Properties().m_41487_(1))
    );
}
