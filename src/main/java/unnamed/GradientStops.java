package unnamed;

/**
 * The fade of a text reflection: where it starts and ends (0 to 1 down the text) and the alpha
 * (0 to 1) at each end.
 */
public class GradientStops {
    public double startPos;
    public double endPos;
    public double startAlpha;
    public double endAlpha;
    /** How far below the text the reflection lies, in points. */
    public float distance;
}
