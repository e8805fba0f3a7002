package unnamed;

/**
 * The outline of a text run: none, a solid line in one colour or a line along a gradient, at a
 * width in points and with a dash type.
 */
public class LineFormat2 {
    public enum LineType { NONE, SOLID_LINE, GRAD_LINE }

    public LineType type = LineType.NONE;
    public int color;
    /** Opacity of a solid line, 0 to 1. */
    public float alpha = 1f;
    public float width;
    public int dash;
    public GradientFill gradient;
}
