// Stand-in for JEI's IRecipeSlotsView; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<IRecipeSlotView> getSlotViews();
}
