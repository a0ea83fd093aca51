// Stand-in for GeckoLib's Animation; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.core.animation;

/** One named animation of an animation file, and how it repeats. */
public record Animation(String name, Animation.LoopType loopType) {
    public enum LoopType {
        DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
    }
}
