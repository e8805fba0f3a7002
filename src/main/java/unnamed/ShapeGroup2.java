package unnamed;

/**
 * The text layout of a story: its length and the mapping of its offsets into the document.
 */
public class ShapeGroup2 {
    /** The colour codes of the story's own palette. */
    public final java.util.Set<Integer> palette = new java.util.HashSet<Integer>();
    private final CpMapper cpMapper;
    private final int length;
    int type;

    public ShapeGroup2(CpMapper cpMapper, int length) {
        this.cpMapper = cpMapper;
        this.length = length;
    }

    public CpMapper getCpMapper() {
        return cpMapper;
    }

    public int getLength() {
        return length;
    }

    /** The kind of story: the main text, a header or footer, a note or a text box. */
    public int getType() {
        return type;
    }
}
