package unnamed;

import android.view.MotionEvent;

/**
 * Tells the direction of a gesture from its first and last events.
 */
public final class MotionUtil2 {
    /**
     * True when the gesture went sideways: its angle from the horizontal is under maxDegrees.
     * A gesture that has not moved is not horizontal.
     */
    public static boolean isHorizontal(MotionEvent start, MotionEvent end, int maxDegrees) {
        float dx = Math.abs(end.getRawX() - start.getRawX());
        float dy = Math.abs(end.getRawY() - start.getRawY());
        if (dx == 0) {
            return false;
        }
        return Math.toDegrees(Math.atan2(dy, dx)) < maxDegrees;
    }
}
