package unnamed;

/**
 * How a shape's text is fitted to its shape while it is laid out (PageFitter grows the box to its
 * preset shape); the text layout keeps it with the layout it builds.
 */
public interface Fitter {
}
