package unnamed;

/**
 * A line drawn along a stretch of text (an underline, a strike or an edge of a run): its kind,
 * its width, where it runs from left to right at y, and the colour indices it resolves through.
 */
public class EdgeLine {
    public int type;
    public float width;
    public float left;
    public float right;
    public float y;
    public int colorIndex = -1;
    public int backIndex = -1;
    public Spacing spacing = new Spacing();
}
