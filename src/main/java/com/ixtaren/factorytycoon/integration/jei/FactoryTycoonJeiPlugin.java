/*
 * Adds a JEI page that lists each item some market type sells, with its shipment cost and the
 * market types that sell it. It also adds info pages for the three market blocks and ties the
 * Market Interface to that page. JEI calls each override. registerRecipes builds one
 * MarketSellingRecipe per item from MarketTypeConfig and ShipmentCostConfig, and
 * MarketSellingCategory draws them. The category, the recipes and the catalyst all use the same
 * RECIPE_TYPE, so they have to stay in step.
 */
package com.ixtaren.factorytycoon.integration.jei;

import com.ixtaren.factorytycoon.common.market.MarketTypeConfig;
import com.ixtaren.factorytycoon.common.registry.ModBlocks;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

@JeiPlugin
public class FactoryTycoonJeiPlugin implements IModPlugin {
       
       /**
        * Identifies this plugin to JEI. It is separate from the category's own id and recipe type.
        */
       public static final ResourceLocation PLUGIN_UID = new ResourceLocation("factorytycoon", "jei_plugin");
       
       @Override
       public ResourceLocation getPluginUid() {
              return PLUGIN_UID;
       }
       
       @Override
       public void registerCategories(IRecipeCategoryRegistration registration) {
              // The category is built from the GUI helper that JEI supplies. Its RECIPE_TYPE is
              // the key that the recipes and the catalyst below must use for them to appear on
              // this page.
              registration.addRecipeCategories(new MarketSellingCategory(registration.getJeiHelpers().getGuiHelper()));
       }
       
       @Override
       public void registerRecipes(IRecipeRegistration registration) {
              // The recipes are rebuilt from the configs each time JEI calls this method, so they
              // show the market and cost config as it stands at that moment.
              List<MarketSellingRecipe> marketRecipes = buildMarketRecipes();
              registration.addRecipes(MarketSellingCategory.RECIPE_TYPE, marketRecipes);
              
              registration.addIngredientInfo(
                     new ItemStack(ModBlocks.MARKET_INTERFACE.get()),
                     VanillaTypes.ITEM_STACK,
                     Component.m_237113_("The Market Interface is used to buy and sell items."),
                     Component.m_237113_(""),
                     Component.m_237113_("Place Market Output Hatches nearby to receive purchased items."),
                     Component.m_237113_("Place Market Input Hatches nearby to automatically sell items."),
                     Component.m_237113_(""),
                     Component.m_237113_("Each market has a random type that determines which items can be traded."),
                     Component.m_237113_("Log in with your tycoon to access the market's functions.")
              );
              
              registration.addIngredientInfo(
                     new ItemStack(ModBlocks.MARKET_OUTPUT_HATCH.get()),
                     VanillaTypes.ITEM_STACK,
                     Component.m_237113_("The Market Output Hatch receives items purchased from a nearby Market Interface."),
                     Component.m_237113_(""),
                     Component.m_237113_("Configure which items to buy and target amounts in the Market Interface UI."),
                     Component.m_237113_("Items will be delivered to the hatch's internal storage."),
                     Component.m_237113_(""),
                     Component.m_237113_("Must be placed within range of a Market Interface to function.")
              );
              
              registration.addIngredientInfo(
                     new ItemStack(ModBlocks.MARKET_INPUT_HATCH.get()),
                     VanillaTypes.ITEM_STACK,
                     Component.m_237113_("The Market Input Hatch automatically sells items to a nearby Market Interface."),
                     Component.m_237113_(""),
                     Component.m_237113_("Insert items into the hatch that the market is willing to buy."),
                     Component.m_237113_("Items will be sold automatically when a tycoon is logged into the market."),
                     Component.m_237113_(""),
                     Component.m_237113_("Must be placed within range of a Market Interface to function.")
              );
       }
       
       @Override
       public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
              // With this catalyst, looking up the Market Interface's uses opens the market
              // selling page, and its icon is shown beside the category.
              registration.addRecipeCatalyst(
                     new ItemStack(ModBlocks.MARKET_INTERFACE.get()),
                     MarketSellingCategory.RECIPE_TYPE
              );
       }
       
       /**
        * Turns the config's "market type to items" lists into one recipe per distinct item. For
        * example, if type Farm sells wheat and carrot and type Bakery sells wheat, this gives
        * wheat with [Farm, Bakery] and carrot with [Farm].
        */
       private List<MarketSellingRecipe> buildMarketRecipes() {
              List<MarketSellingRecipe> recipes = new ArrayList<>();
              Map<ResourceLocation, Integer> costs = ShipmentCostConfig.getCosts();
              List<MarketTypeConfig.MarketType> marketTypes = MarketTypeConfig.getTypes();
              
              // Keyed by item id so that an item sold by several types yields a single recipe.
              // Because this is a HashMap, the order of the finished recipes does not follow the
              // config order.
              Map<ResourceLocation, List<String>> itemToMarkets = new HashMap<>();
              
              for (MarketTypeConfig.MarketType marketType : marketTypes) {
                     for (ResourceLocation itemId : marketType.sells()) {
                            // Names are appended in the order of getTypes() and then sells(). A
                            // type that lists the same item twice adds its name twice.
                            itemToMarkets.computeIfAbsent(itemId, k -> new ArrayList<>()).add(marketType.name());
                     }
              }
              
              for (Map.Entry<ResourceLocation, List<String>> entry : itemToMarkets.entrySet()) {
                     ResourceLocation itemId = entry.getKey();
                     List<String> markets = entry.getValue();
                     Item item = ForgeRegistries.ITEMS.getValue(itemId);
                     
                     // Any item id that the lookup returns as null gets no recipe, so a bad id in
                     // the config is skipped without an error.
                     if (item == null) {
                            continue;
                     }
                     
                     // An item with no shipment cost entry is shown with a price of 0.
                     int cost = costs.getOrDefault(itemId, 0);
                     ItemStack output = new ItemStack(item);
                     
                     recipes.add(new MarketSellingRecipe(output, itemId, cost, markets));
              }
              
              return recipes;
       }
}
