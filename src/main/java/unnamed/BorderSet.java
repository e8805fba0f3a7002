package unnamed;

/**
 * The floats of a line drawn with its borders: the inner ones under its content, the outer ones
 * and those of the line's own borders over it.
 */
public class BorderSet {
    public final PendingSet<FloatEntry> innerBorders = new PendingSet<FloatEntry>();
    public final PendingSet<FloatEntry> outerBorders = new PendingSet<FloatEntry>();
    public final PendingSet<FloatEntry> lineBorders = new PendingSet<FloatEntry>();
}
