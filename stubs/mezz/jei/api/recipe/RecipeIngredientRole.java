// Stand-in for JEI's RecipeIngredientRole; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY
}
