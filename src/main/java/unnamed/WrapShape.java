package unnamed;

/**
 * A shape of text that wraps around an object: the chain of text ranges it covers (from
 * firstIndex in the line's lookup), its wrap kind (7: it takes the whole slot of the line),
 * whether it sits at the right edge, its spacing and its offset from the host's top.
 */
public class WrapShape {
    public int firstIndex = -1;
    public int wrapKind;
    public boolean rightAligned;
    public Spacing spacing = new Spacing();
    public float topOffset;

    /** Whether one of its ranges holds the character position. */
    public final boolean coversRow(int cp, IndexLookup lookup) {
        for (int range = firstIndex; range != -1; range = lookup.getNext(range)) {
            if (lookup.getStart(range) <= cp && cp < lookup.getEnd(range)) {
                return true;
            }
        }
        return false;
    }
}
