/*
 * Holds the data for one JEI market entry: the item's stack, its registry id, its shipment cost
 * and the names of the market types that sell it. getMarketTypesDisplay joins those names with
 * commas, or gives "None" when there are none.
 */
package com.ixtaren.factorytycoon.integration.jei;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record MarketSellingRecipe(
       ItemStack output,
       ResourceLocation itemId,
       int cost,
       List<String> marketTypes
) {
       public String getMarketTypesDisplay() {
              if (marketTypes.isEmpty()) {
                     return "None";
              }
              return String.join(", ", marketTypes);
       }
}
