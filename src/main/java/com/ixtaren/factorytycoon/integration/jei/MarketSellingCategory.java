/*
 * Draws each MarketSellingRecipe on a blank 160x80 panel. The panel holds the item slot at the top
 * left, a price line, up to two market type names and a count of the rest. When more than two
 * types sell the item, the tooltip over the lower part lists them all. The draw coordinates and
 * the tooltip hit box are fixed numbers that must match each other.
 */
package com.ixtaren.factorytycoon.integration.jei;

import com.ixtaren.factorytycoon.common.registry.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class MarketSellingCategory implements IRecipeCategory<MarketSellingRecipe> {
       
       public static final ResourceLocation UID = new ResourceLocation("factorytycoon", "market_selling");
       /**
        * The plugin uses this same RECIPE_TYPE to register the recipes and the catalyst, so
        * changing it here changes where they are filed.
        */
       public static final RecipeType<MarketSellingRecipe> RECIPE_TYPE = RecipeType.create("factorytycoon", "market_selling", MarketSellingRecipe.class);
       
       private final IDrawable background;
       private final IDrawable icon;
       private final Component title;
       
       public MarketSellingCategory(IGuiHelper guiHelper) {
              // The tooltip hit test uses these 160x80 bounds, so a resize must be made there as
              // well.
              this.background = guiHelper.createBlankDrawable(160, 80);
              this.icon = guiHelper.createDrawableIngredient(
                     VanillaTypes.ITEM_STACK,
                     new ItemStack(ModBlocks.MARKET_INTERFACE.get())
              );
              this.title = Component.m_237113_("Market Interface");
       }
       
       @Override
       public RecipeType<MarketSellingRecipe> getRecipeType() {
              return RECIPE_TYPE;
       }
       
       @Override
       public Component getTitle() {
              return title;
       }
       
       @Override
       public IDrawable getBackground() {
              return background;
       }
       
       @Override
       public IDrawable getIcon() {
              return icon;
       }
       
       @Override
       public void setRecipe(IRecipeLayoutBuilder builder, MarketSellingRecipe recipe, IFocusGroup focuses) {
              // The item is the only slot, and it has the OUTPUT role, so JEI lists this page when
              // the player looks up how to get the item.
              builder.addSlot(RecipeIngredientRole.OUTPUT, 4, 4)
                     .addItemStack(recipe.output());
       }
       
       @Override
       public void draw(MarketSellingRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
              Font font = Minecraft.m_91087_().f_91062_;
              
              String priceText = "Price: $" + recipe.cost();
              // The price is drawn at y 28, just below the 18-pixel item slot that starts at y 4.
              graphics.m_280056_(font, priceText, 4, 28, 0x00AA00, false);
              
              String marketsLabel = "Sold by:";
              graphics.m_280056_(font, marketsLabel, 4, 42, 0x404040, false);
              
              List<String> marketTypes = recipe.marketTypes();
              int y = 52;
              int maxLines = 2;
              int maxWidth = 155;
              
              // At most two names are drawn, 10 pixels apart at y 52 and 62. That leaves y 72 for
              // the overflow line inside the 80-pixel panel.
              for (int i = 0; i < Math.min(marketTypes.size(), maxLines); i++) {
                     String market = marketTypes.get(i);
                     // Trim over-long names so that they fit with a trailing ellipsis
                     if (font.m_92895_(market) > maxWidth) {
                            // Removes one character at a time until the name plus "..." fits. It
                            // stops once five characters are left, so a very wide short name can
                            // still run past maxWidth.
                            while (font.m_92895_(market + "...") > maxWidth && market.length() > 5) {
                                   market = market.substring(0, market.length() - 1);
                            }
                            market = market + "...";
                     }
                     graphics.m_280056_(font, market, 4, y, 0x606060, false);
                     y += 10;
              }
              
              // With five market types, for example, the first two are drawn and then "...and 3
              // more".
              if (marketTypes.size() > maxLines) {
                     String moreText = "...and " + (marketTypes.size() - maxLines) + " more";
                     graphics.m_280056_(font, moreText, 4, y, 0x808080, false);
              }
       }
       
       @Override
       public List<Component> getTooltipStrings(MarketSellingRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
              // The hit box runs from the "Sold by:" label at y 42 to the bottom of the panel
              // across the full width. The full list is given only when draw had to cut it, which
              // is when there are more than two types, the same limit as maxLines.
              if (mouseY >= 42 && mouseY <= 80 && mouseX >= 0 && mouseX <= 160) {
                     List<String> marketTypes = recipe.marketTypes();
                     if (marketTypes.size() > 2) {
                            List<Component> tooltip = new ArrayList<>();
                            // The section-sign formatting codes colour the header and each
                            // indented name.
                            tooltip.add(Component.m_237113_("\u00a7eSold by:"));
                            for (String market : marketTypes) {
                                   tooltip.add(Component.m_237113_("  \u00a77" + market));
                            }
                            return tooltip;
                     }
              }
              // Returning an empty list means JEI shows no tooltip.
              return List.of();
       }
}
