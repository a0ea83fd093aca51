// Stand-in for GeckoLib's PlayState; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
