package unnamed;

/**
 * The margins of a box seen from the page: a box turned by its writing mode shows its own sides
 * on other page sides. Sides are 0 left, 1 top, 2 right, 3 bottom; modes 1 and 3 turn by 90 and
 * 270 degrees.
 */
public final class SpacingUtils {
    /** The box's own side that shows on page side {@code side} in writing mode {@code mode}. */
    public static int sideIndex(int mode, int side) {
        return ((side - mode) % 4 + 4) % 4;
    }

    public static float spacingFor(LayoutBox box, int side) {
        switch (side) {
            case 0:
                return box.getMarginLeft();
            case 1:
                return box.getMarginTop();
            case 2:
                return box.getMarginRight();
            default:
                return box.getMarginBottom();
        }
    }
}
