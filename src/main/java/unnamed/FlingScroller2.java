package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The info flow's scroller: a settle over a given time, or a fling from a finger's velocity. Its
 * positions are offsets from where it started.
 */
public final class FlingScroller2 extends Scroller {
    public FlingScroller2(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /** A finger moving up (negative velocity) scrolls the content forward. */
    public void fling(int velocityX, int velocityY) {
        fling(0, 0, -velocityX, -velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }
}
