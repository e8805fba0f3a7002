/*
 * Declares callback interfaces for animation cancel, end and pause events, and for size changes.
 */
package unnamed;

public final class AnimationCallbacks {

    public interface AnimationListener {
        void onAnimationCancel();

        void onAnimationEnd();

        void onAnimationPause();
    }

    public interface SizeListener {
        void onSizeChanged(float width, float height);
    }
}
