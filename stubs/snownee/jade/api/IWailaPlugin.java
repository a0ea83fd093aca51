// Stand-in for Jade's IWailaPlugin; not the real one: only the members this mod calls, written from those calls.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
