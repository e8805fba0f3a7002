package unnamed;

import android.graphics.Rect;

/**
 * How far a view scrolls to bring a rect into its visible part: not at all when the rect is in
 * view, else until the rect's near edge (its top or left first) is in view.
 */
public final class ScrollDelta {
    public static int[] computeScrollDelta(FloatRect target, Rect visible) {
        return new int[] {delta(target.left, target.right, visible.left, visible.right),
                delta(target.top, target.bottom, visible.top, visible.bottom)};
    }

    private static int delta(float start, float end, int visibleStart, int visibleEnd) {
        if (start < visibleStart) {
            return (int) Math.floor(start - visibleStart);
        }
        if (end > visibleEnd) {
            return (int) Math.ceil(Math.min(end - visibleEnd, start - visibleStart));
        }
        return 0;
    }
}
