// Stand-in for GeckoLib's RawAnimation; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A sequence of animations to play, by name. */
public final class RawAnimation {
    private final List<Animation> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, Animation.LoopType.LOOP);
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        stages.add(new Animation(animationName, loopType));
        return this;
    }

    public List<Animation> getAnimationStages() {
        return stages;
    }

    @Override
    public String toString() {
        return stages.stream().map(stage -> stage.name() + (stage.loopType() == Animation.LoopType.LOOP ? " (loop)" : " (once)"))
                .reduce((a, b) -> a + ", " + b).orElse("nothing");
    }
}
