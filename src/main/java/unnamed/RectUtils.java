package unnamed;

/**
 * Rect helpers of the writer's render loop.
 */
public final class RectUtils {
    /** Turns a rect at its top left by a quarter: its width and height change places. */
    public static void adjust(FloatRect rect) {
        rect.set(rect.left, rect.top, rect.left + rect.height(), rect.top + rect.width());
    }
}
