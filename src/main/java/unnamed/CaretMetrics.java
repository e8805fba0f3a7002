package unnamed;

/**
 * Measures where the caret stands in a laid-out box: at its left (align 0) or right (align 1)
 * edge, at its top (align 0) or bottom (align 1), in the coordinates of the line.
 */
final class CaretMetrics {
    private CaretMetrics() {
    }

    static void measureX(int align, LayoutBox box, LayoutBox line, FloatRect out) {
        LayoutUtils.computeRelativeBounds(box, line, out);
        if (align == 1) {
            out.left = out.right;
        }
    }

    /** As measureX, vertically; a range given is measured instead of the box. */
    static void measureY(int align, RangeNode range, LayoutBox box, LayoutBox line, FloatRect out) {
        LayoutUtils.computeRelativeBounds(range != null ? range : box, line, out);
        if (align == 1) {
            out.top = out.bottom;
        }
    }

    /** The space above the text of the line. */
    static float getTopPadding(Line line) {
        return line.getMarginTop();
    }
}
