// Stand-in for JEI's IJeiHelpers; not the real one: only the members this mod calls, written from those calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
