// Stand-in for JEI's IRecipeSlotBuilder; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
