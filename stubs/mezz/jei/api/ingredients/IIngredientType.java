// Stand-in for JEI's IIngredientType; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
