package unnamed;

/**
 * The reflection of an element: a copy of it mirrored under its bottom edge, the given gap below,
 * faded from the start alpha at the start position to the end alpha at the end position (shares
 * of its height), and blurred.
 */
public class GradientStyle {
    float offset;
    /** 0 mirrors about the bottom edge. */
    int mode;
    /** Whether the reflection turns with the element rather than staying upright. */
    boolean rotatable;
    float startAlpha = 0.5f;
    float endAlpha;
    float startPosition;
    float endPosition = 1f;
    float blurRadius;

    public final float getOffset() {
        return offset;
    }

    public final int getMode() {
        return mode;
    }

    public final boolean isRotatable() {
        return rotatable;
    }

    public final float getStartAlpha() {
        return startAlpha;
    }

    public final float getEndAlpha() {
        return endAlpha;
    }

    public final float getStartPosition() {
        return startPosition;
    }

    public final float getEndPosition() {
        return endPosition;
    }

    public final float getBlurRadius() {
        return blurRadius;
    }
}
