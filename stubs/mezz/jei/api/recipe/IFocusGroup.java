// Stand-in for JEI's IFocusGroup; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.recipe;

/** What the player looked up; this stand-in shows recipes without a focus. */
public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}
