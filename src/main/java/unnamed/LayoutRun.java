package unnamed;

/**
 * One run of a laid-out line: its glyphs (start, length), its kind (1 text, 2/17/18 side marks,
 * 3 an object, ...), the layer it is placed on, its look and spacing, its fonts, direction,
 * rotation, offsets, width and x.
 */
public class LayoutRun {
    /** The two fonts a run is drawn with. */
    public static final class Style {
        public int fontA;
        public int fontB;
    }

    public LayerRef layerRef;
    public Spacing spacing = new Spacing();
    public Style style = new Style();
    public float x;
    public int start;
    public int length;
    public int kind;
    public int subKind;
    public boolean reversed;
    public boolean marked;
    public boolean forced;
    public float offsetA;
    public float offsetB;
    public int rotation;
    public float mWidth;
    /** Where the run starts along the line, as measured. */
    public float pos;
    /** The spacing added before and after the run, which a spacing pass may take back. */
    public float shiftA;
    public float shiftB;
    /** Whether the run lies in the line's tail. */
    public boolean inTail;

    /** The index just after the run's last glyph. */
    public final int endIndex() {
        return start + length;
    }

    /** Moves the run along the line. */
    public final void shift(float delta) {
        x += delta;
    }

    /** The width of the line up to the run's end. */
    public final float finish() {
        return pos + mWidth;
    }
}
