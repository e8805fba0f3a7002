package unnamed;

/**
 * The text layout of a story: its length and the mapping of its offsets into the document.
 */
public class ShapeGroup2 {
    /** The colour codes of the story's own palette. */
    public final java.util.Set<Integer> palette = new java.util.HashSet<Integer>();
    private final CpMapper cpMapper;
    private final int length;
    private final CharSequence text;
    int type;

    public ShapeGroup2(CpMapper cpMapper, int length) {
        this.cpMapper = cpMapper;
        this.length = length;
        this.text = null;
    }

    /** A story of the given text, as the writer's selection reads it. */
    public ShapeGroup2(CharSequence text) {
        this.cpMapper = null;
        this.length = text.length();
        this.text = text;
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    /** The story's bookmarks and hyperlinks, by document position. */
    final MarkTable markTable = new MarkTable();
    LinkTable linkTable;

    /** The story's fields and notes. */
    final RangeTable fieldRanges = new RangeTable();
    final NoteTable notes = new NoteTable();

    /** Which story a hit of each method searches. */
    final StoryMap storyMap = new StoryMap();

    public StoryMap getStoryMap() {
        return storyMap;
    }

    public RangeTable getFieldRanges() {
        return fieldRanges;
    }

    public NoteTable getNotes() {
        return notes;
    }

    public MarkTable getMarkTable() {
        return markTable;
    }

    public LinkTable getLinkTable() {
        return linkTable;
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
