package unnamed;

/**
 * Where a line's text starts inside the line: past its left and top margins.
 */
public final class LineOffsets {
    private LineOffsets() {
    }

    public static float leftOffset(Line line, int columnIndex) {
        return line.getMarginLeft();
    }

    public static float topOffset(Line line, int columnIndex) {
        return line.getMarginTop();
    }
}
