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
    /** How segments meet, as the file gives it. */
    public int join;
    /** Line ends and compound (single, double, ...) type, as the file gives them. */
    public int cap;
    public int compound;

    /**
     * A solid outline: its colour, its transparency (0 opaque to 1 clear), width in EMU (12700 a
     * point), dash type and join.
     */
    public void set(int color, float transparency, float widthEmu, int dash, int join) {
        this.type = LineType.SOLID_LINE;
        this.color = color;
        this.alpha = 1f - transparency;
        this.width = widthEmu / 12700f;
        this.dash = dash;
        this.join = join;
    }
}
