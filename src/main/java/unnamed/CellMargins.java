package unnamed;

/**
 * The margins of a layout box on the side where its text starts, by its writing mode: a box turned
 * a quarter (modes 1 and 3) starts its text from another side.
 */
public final class CellMargins {
    private CellMargins() {
    }

    public static float getMarginLeftFor(LayoutBox box, int writingMode) {
        switch (writingMode) {
            case 1:
                return box.getMarginTop();
            case 3:
                return box.getMarginBottom();
            default:
                return box.getMarginLeft();
        }
    }

    public static float getMarginTopFor(LayoutBox box, int writingMode) {
        switch (writingMode) {
            case 1:
                return box.getMarginRight();
            case 3:
                return box.getMarginLeft();
            default:
                return box.getMarginTop();
        }
    }
}
