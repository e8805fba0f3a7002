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

    /** Whether it is a run of a custom kind (kinds above 19 are drawn by the context's renderer, kind 1 in pairs), whether its text is turned (1: by 270 degrees), and the shift and width of turned text. */
    public boolean isCustom;
    public int rotation;
    public float offsetY;
    public float width;

    /** The first character position it covers, or -1 when it covers none. */
    public final int indexOf(IndexLookup lookup) {
        return firstIndex == -1 ? -1 : lookup.getStart(firstIndex);
    }

    /** How many of the count characters from start its ranges cover. */
    public final int consume(int start, int count, IndexLookup lookup) {
        int used = 0;
        for (int range = firstIndex; range != -1; range = lookup.getNext(range)) {
            used += Math.max(0, Math.min(start + count, lookup.getEnd(range)) - Math.max(start, lookup.getStart(range)));
        }
        return used;
    }

    /** Copies its characters, and the left edge of each from starts, into chars and positions; gives how many. */
    public final int fillChars(char[] chars, float[] positions, StyleSource styles, FloatTable starts, IndexLookup lookup) {
        int n = 0;
        for (int range = firstIndex; range != -1; range = lookup.getNext(range)) {
            for (int cp = lookup.getStart(range); cp < lookup.getEnd(range) && n < chars.length && n < positions.length; cp++) {
                chars[n] = cp < lookup.text.length() ? lookup.text.charAt(cp) : ' ';
                positions[n++] = starts.get(cp);
            }
        }
        return n;
    }
}
