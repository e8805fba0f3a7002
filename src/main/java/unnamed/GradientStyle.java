package unnamed;

/**
 * The reflection of an element: a copy of it under its bottom edge, the given gap below.
 */
public class GradientStyle {
    float offset;

    public final float getOffset() {
        return offset;
    }
}
