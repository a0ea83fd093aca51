/*
 * Registers three menu types under "factorytycoon" for the computer, the landing pad and the
 * market interface. IForgeMenuType.create wraps a factory that receives the extra data buffer sent
 * when a menu is opened on the client, so each menu class needs a constructor taking a window id,
 * the player inventory and a FriendlyByteBuf.
 */
package com.ixtaren.factorytycoon.common.registry;

import com.ixtaren.factorytycoon.common.menu.ComputerMenu;
import com.ixtaren.factorytycoon.common.menu.MarketInterfaceMenu;
import com.ixtaren.factorytycoon.common.menu.ShipmentLandingPadMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "factorytycoon");

    public static final RegistryObject<MenuType<ComputerMenu>> COMPUTER_MENU =
            MENUS.register("computer", () -> IForgeMenuType.create(ComputerMenu::new));
    public static final RegistryObject<MenuType<ShipmentLandingPadMenu>> SHIPMENT_LANDING_PAD_MENU =
            MENUS.register("shipment_landing_pad", () -> IForgeMenuType.create(ShipmentLandingPadMenu::new));
    /**
     * Only three of the five blocks get a menu type; neither hatch has one registered here.
     */
    public static final RegistryObject<MenuType<MarketInterfaceMenu>> MARKET_INTERFACE_MENU =
            MENUS.register("market_interface", () -> IForgeMenuType.create(MarketInterfaceMenu::new));
}
