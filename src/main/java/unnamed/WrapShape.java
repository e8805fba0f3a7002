package unnamed;

/**
 * A shape of text that wraps around an object: the chain of text ranges it covers (from
 * firstIndex in the line's lookup), its kind (7: a mark that takes the whole slot of the line),
 * whether it sits at the right edge, its spacing and its offset from the host's top.
 */
public class WrapShape {
    public int firstIndex = -1;
    public int type;
    /** Whether the shape is left out of hit tests, or cut from its text, and the link it follows (-1 none). */
    public boolean excluded;
    public boolean detached;
    public int linkIndex = -1;
    public boolean rightAligned;
    public Spacing spacing = new Spacing();
    public float topOffset;
    /** The colour indices its text's colour resolves through (the fill's and the style's), -1 none. */
    public int themeIndex = -1;
    public int styleIndex = -1;
    /** The baseline of its text, whether it lies in a field (and keeps hits on the field's ends), and its direction. */
    public float baseline;
    public boolean inField;
    public boolean snapsToField;
    public boolean isRtl;

    /** Whether one of its ranges holds the character position. */
    public final boolean contains(int index, IndexLookup lookup) {
        return coversRow(index, lookup);
    }

    public final boolean coversRow(int cp, IndexLookup lookup) {
        for (int range = firstIndex; range != -1; range = lookup.getNext(range)) {
            if (lookup.getStart(range) <= cp && cp < lookup.getEnd(range)) {
                return true;
            }
        }
        return false;
    }
}
