// Stand-in for JEI's VanillaTypes; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.world.item.ItemStack;

public final class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = () -> ItemStack.class;

    private VanillaTypes() {
    }
}
