package unnamed;

/**
 * The outline data of a shape as the document holds it: operand codes, the path points that say
 * which op reads which codes, formula records, registers and the source bounds.
 */
public class GlyphData {
    int[] codes;
    PathPoint[] pathPoints;
    GlyphRecord[] records;
    ProgramState state;
    FloatRect bounds;

    public GlyphData(int[] codes, PathPoint[] pathPoints, GlyphRecord[] records, ProgramState state, FloatRect bounds) {
        this.codes = codes;
        this.pathPoints = pathPoints;
        this.records = records;
        this.state = state;
        this.bounds = bounds;
    }

    public int[] getCodes() {
        return codes;
    }

    public PathPoint[] getPathPoints() {
        return pathPoints;
    }

    public GlyphRecord[] getRecords() {
        return records;
    }

    public ProgramState getState() {
        return state;
    }

    public FloatRect getBounds() {
        return bounds;
    }

    /** The offset still to apply when the glyph is placed; applied once, then cleared. */
    ShapeOffset offset;

    public ShapeOffset getOffset() {
        return offset;
    }

    public void setOffset(ShapeOffset offset) {
        this.offset = offset;
    }

    /** Moves the glyph's bounds by the offset. */
    public void applyOffset(ShapeOffset offset) {
        if (offset != null && bounds != null) {
            bounds.offset(offset.dx, offset.dy);
        }
    }
}
