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
    /** Further settings of the reflection, compared when equal runs are merged. */
    public int shape;
    public float alpha;
    public float rotation;
    public float tileX;
    public float tileY;
    public boolean flipX;
    public boolean flipY;
    public int align;
    public int fillMode;
    public boolean rotWithShape;
    public int dpi;
    public int flags;
    public boolean visible = true;
}
