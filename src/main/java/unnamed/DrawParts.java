package unnamed;

/**
 * Which parts of a shape the renderers draw and how.
 */
public final class DrawParts {
    /**
     * A hidden node is drawn where it lies, without its rotation and flips.
     */
    public static boolean ignoresTransform(DrawNode shape) {
        return shape.isHidden();
    }
}
