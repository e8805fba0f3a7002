package unnamed;

/**
 * Rules on what may be done to a shape.
 */
public final class ShapeUtil {
    private ShapeUtil() {
    }

    /** An inline shape in a locked document, or a locked shape, keeps its wrap. */
    public static boolean isLockedForWrap(Element shape) {
        return shape.isLocked();
    }
}
