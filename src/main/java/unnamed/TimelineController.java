package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A playing slide's timeline, read from its animation steps: the steps that start with the slide
 * (trigger 0 before the first click) make its entry action; the click steps (trigger 1) wait in the
 * slide's own queue (-1); steps bound to a shape's queue wait for a tap on that shape.
 */
final class TimelineController {
    private AnimationSource page;
    private final HashMap<Integer, ActionQueue> queues = new HashMap<>();
    private final ArrayList<AnimationCallbacks.SizeListener> animations = new ArrayList<>();
    private Action entry;
    private boolean parsed;

    TimelineController(AnimationSource page) {
        this.page = page;
    }

    void reset() {
        queues.clear();
        animations.clear();
        entry = null;
        parsed = false;
    }

    void parse() {
        ActionQueue steps = new ActionQueue(-1);
        queues.put(-1, steps);
        PageSnapshot slide = page == null ? null : page.getSlideData();
        AnimationGroup group = slide == null ? null : slide.getAnimation();
        if (group != null) {
            for (Action action : group.children) {
                attach(action);
                if (action.queue != null && !action.queue.isUnbound()) {
                    queues.put(action.queue.mId, action.queue);
                } else if (action.trigger == 0 && steps.actions.isEmpty() && entry == null) {
                    entry = action;
                } else {
                    steps.addAction(action);
                }
                if (action instanceof AnimationCallbacks.SizeListener) {
                    animations.add((AnimationCallbacks.SizeListener) action);
                }
            }
        }
        parsed = true;
    }

    /**
     * Attaches the action's animators to the slide's elements by their ids. An element that a step
     * makes visible is hidden till that step runs.
     */
    private void attach(Action action) {
        if (action instanceof AnimationGroup) {
            for (Action child : ((AnimationGroup) action).children) {
                attach(child);
            }
        }
        for (Animator2 animator : action.animators) {
            for (int i = 0; animator instanceof AnimatorBase && i < page.getMode(); i++) {
                AnimationTarget element = page.getChild(i);
                AnimatorBase animation = (AnimatorBase) animator;
                if (element instanceof ElementNode && element.getId() == animation.targetId) {
                    animation.attachTarget((ElementNode) element);
                    if (animation instanceof PropertyAnimations.VisibilityAnimator && !animation.keyframes.isEmpty()
                            && !"hidden".equalsIgnoreCase(String.valueOf(animation.keyframes.get(0).value))) {
                        ((ElementNode) element).hide();
                    }
                }
            }
        }
    }

    Action getEntryAction() {
        return entry;
    }

    ArrayList<AnimationCallbacks.SizeListener> getAnimations() {
        return animations;
    }

    HashMap<Integer, ActionQueue> getIndexMap() {
        return queues;
    }

    boolean isReady() {
        return parsed;
    }

    void release() {
        reset();
        page = null;
    }
}
