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

    /**
     * A reflection as the file gives it: its kind, start and end opacity and position (100000 =
     * 1), blur (not drawn) and distance (EMU), scale (100000 = 1), direction and whether it turns with
     * the shape.
     */
    public void set(int shape, double startAlpha, double startPos, double endAlpha, double endPos, int blur, int distance,
            double scaleX, double scaleY, int direction, boolean rotWithShape) {
        this.shape = shape;
        this.startAlpha = startAlpha / 100000.0;
        this.startPos = startPos / 100000.0;
        this.endAlpha = endAlpha / 100000.0;
        this.endPos = endPos / 100000.0;
        this.distance = distance / 12700f;
        this.tileX = (float) (scaleX / 100000.0);
        this.tileY = (float) (scaleY / 100000.0);
        this.rotation = direction / 60000f;
        this.rotWithShape = rotWithShape;
    }
}
