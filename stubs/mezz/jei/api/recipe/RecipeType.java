// Stand-in for JEI's RecipeType; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {
    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path), recipeClass);
    }

    public ResourceLocation getUid() {
        return uid;
    }

    public Class<? extends T> getRecipeClass() {
        return recipeClass;
    }
}
