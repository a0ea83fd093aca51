// Stand-in for JEI's PluginLoader; not the real one: it runs the registrations of the plugins the loader found, and shows recipes, as the JEI mod would.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** What the plugins registered: categories, recipes, catalysts and information pages. */
public final class PluginLoader {
    /** An information page of an ingredient. */
    public record IngredientInfo(Object ingredient, List<Component> lines) {
    }

    private static final Map<RecipeType<?>, IRecipeCategory<?>> CATEGORIES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<Object>> RECIPES = new LinkedHashMap<>();
    private static final Map<RecipeType<?>, List<ItemStack>> CATALYSTS = new LinkedHashMap<>();
    private static final List<IngredientInfo> INFO = new ArrayList<>();

    private static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        @Override
        public IDrawable createBlankDrawable(int width, int height) {
            return drawable(width, height, null);
        }

        @Override
        public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
            // Only item stacks are drawn, at 16 by 16; any other ingredient draws nothing in this
            // stub, unlike JEI, which renders every ingredient type through its renderer.
            return drawable(16, 16, ingredient instanceof ItemStack stack ? stack : null);
        }
    };

    private PluginLoader() {
    }

    private static IDrawable drawable(int width, int height, ItemStack stack) {
        return new IDrawable() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void draw(GuiGraphics graphics, int x, int y) {
                if (stack != null) {
                    graphics.m_280480_(stack, x, y);
                }
            }
        };
    }

    /** Runs a plugin's registrations in JEI's order: categories, recipes, catalysts. */
    public static void load(IModPlugin plugin) {
        // Only categories, recipes and catalysts are registered in this stub, in that order; JEI
        // also calls a plugin's other registration methods, such as those for item subtypes and
        // GUI handlers.
        plugin.registerCategories(new IRecipeCategoryRegistration() {
            @Override
            public void addRecipeCategories(IRecipeCategory<?>... categories) {
                for (IRecipeCategory<?> category : categories) {
                    if (CATEGORIES.putIfAbsent(category.getRecipeType(), category) != null) {
                        throw new IllegalArgumentException("A category of " + category.getRecipeType().getUid() + " is already registered");
                    }
                }
            }

            @Override
            public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() {
                return () -> GUI_HELPER;
            }
        });
        plugin.registerRecipes(new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
                requireCategory(recipeType);
                RECIPES.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
            }

            @Override
            public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType, Component... lines) {
                // The ingredient type is ignored here and the lines are only stored, whereas JEI
                // uses the type to build the ingredient's information page.
                INFO.add(new IngredientInfo(ingredient, List.of(lines)));
            }
        });
        plugin.registerRecipeCatalysts((ingredient, recipeTypes) -> {
            for (RecipeType<?> type : recipeTypes) {
                requireCategory(type);
                CATALYSTS.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
            }
        });
    }

    private static void requireCategory(RecipeType<?> type) {
        if (!CATEGORIES.containsKey(type)) {
            throw new IllegalArgumentException("No category of " + type.getUid() + " is registered");
        }
    }

    public static IRecipeCategory<?> category(RecipeType<?> type) {
        return CATEGORIES.get(type);
    }

    public static List<Object> recipes(RecipeType<?> type) {
        return RECIPES.getOrDefault(type, List.of());
    }

    public static List<ItemStack> catalysts(RecipeType<?> type) {
        return CATALYSTS.getOrDefault(type, List.of());
    }

    public static List<IngredientInfo> ingredientInfo() {
        return INFO;
    }

    /**
     * Shows one recipe as JEI's recipe screen does: the category lays out its slots, draws the
     * recipe over its background, and gives the tooltip for the mouse position.
     */
    @SuppressWarnings("unchecked")
    public static <T> Shown show(RecipeType<T> type, T recipe, double mouseX, double mouseY) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) CATEGORIES.get(type);
        List<IRecipeSlotView> slots = new ArrayList<>();
        IRecipeLayoutBuilder layout = (role, x, y) -> {
            List<ItemStack> stacks = new ArrayList<>();
            slots.add(new IRecipeSlotView() {
                @Override
                public RecipeIngredientRole getRole() {
                    return role;
                }

                @Override
                public List<ItemStack> getItemStacks() {
                    return stacks;
                }
            });
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    stacks.add(stack);
                    return this;
                }
            };
        };
        // Every recipe is laid out with an empty focus here, unlike JEI's recipe screen, which
        // passes what the player looked up.
        category.setRecipe(layout, recipe, IFocusGroup.EMPTY);
        GuiGraphics graphics = new GuiGraphics();
        category.getBackground().draw(graphics, 0, 0);
        category.draw(recipe, () -> slots, graphics, mouseX, mouseY);
        List<String> tooltip = category.getTooltipStrings(recipe, () -> slots, mouseX, mouseY).stream().map(Component::getString).toList();
        return new Shown(category.getTitle().getString(), slots, graphics.drawn(), tooltip);
    }

    /** A recipe as shown: the category title, its slots, what was drawn and the tooltip. */
    public record Shown(String title, List<IRecipeSlotView> slots, List<GuiGraphics.Drawn> drawn, List<String> tooltip) {
    }
}
