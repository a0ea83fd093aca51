// Stand-in for GeckoLib's AnimationController; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Picks what one part of a model plays. Each frame its state handler sets the animation; a
 * triggered animation plays once in its place, then the handler's choice resumes.
 */
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    @Nullable
    private RawAnimation currentAnimation;
    @Nullable
    private RawAnimation triggeredAnimation;
    private boolean stopped;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    /** Queues a triggerable animation by name; false when the controller has none of that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) {
            return false;
        }
        triggeredAnimation = animation;
        return true;
    }

    @Nullable
    public RawAnimation getTriggeredAnimation() {
        return triggeredAnimation;
    }

    @Nullable
    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** One frame: returns what plays now; a triggered one-shot plays this frame and is then done. */
    @Nullable
    public RawAnimation process() {
        if (triggeredAnimation != null) {
            RawAnimation playing = triggeredAnimation;
            triggeredAnimation = null;
            stopped = false;
            return playing;
        }
        stopped = stateHandler.handle(new AnimationState<>(animatable, this)) == PlayState.STOP;
        return stopped ? null : currentAnimation;
    }
}
