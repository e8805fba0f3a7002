package unnamed;

/**
 * How a shape's text is fitted to its shape while it is laid out (PageFitter grows the box to its
 * preset shape); the text layout keeps it with the layout it builds.
 */
public interface Fitter {
    /** Grows the shape of the layout's text by the text's extent (left, top, right, bottom). */
    void applyOffsets(TextLayout2 layout, float left, float top, float right, float bottom);
}
