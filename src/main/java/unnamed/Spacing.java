package unnamed;

/**
 * The look of a laid-out run: its text colour (-2 unset, 0xff000000 automatic), its shading, its
 * flags and the space before and after it.
 */
public class Spacing {
    public int color = -2;
    public Image image;
    public int flags;
    public float leading;
    public float trailing;
    /** The space above the line and the height of its body. */
    public float topMargin;
    public float bodyHeight;
    /** The font size of the text. */
    public float size;
    /** How far the text of the run rises above and falls below its baseline. */
    public float ascent;
    public float descent;
    /** The face its text is set in. */
    public LineSet style = LineSet.PLAIN;
}
