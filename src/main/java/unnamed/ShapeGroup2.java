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

    // The story as the writer's shape tools edit it; a TextStory gives it its document.
    private final FieldTable fieldTable = new FieldTable();
    private final FieldIndex fieldIndex = new FieldIndex();
    private final AnchorTable anchorTable = new AnchorTable();
    private final AnchorList anchorList = new AnchorList();
    private final RangeOps rangeOps = new RangeOps();
    private final LayoutModel layoutModel = new LayoutModel();

    /** The document of the story, or null for a layout with no document. */
    public Document getDocument() {
        return null;
    }

    public DocumentState2 getUndoManager() {
        return new DocumentState2(getDocument());
    }

    /** The story lays itself out. */
    public ShapeGroup2 getLayoutView() {
        return this;
    }

    public LayoutModel getLayoutModel() {
        return layoutModel;
    }

    public ProgramLock lock() {
        return new ProgramLock();
    }

    public EditLock acquireLock() {
        return new EditLock();
    }

    /** Applies a layout change of a range: the document is drawn again. */
    public void apply(SubdocumentLayoutTarget target) {
        AppContext.requestRefresh(true);
    }

    public FieldTable getFieldTable() {
        return fieldTable;
    }

    public FieldIndex getFieldIndex() {
        return fieldIndex;
    }

    public AnchorTable getAnchorTable() {
        return anchorTable;
    }

    public AnchorList getAnchorList() {
        return anchorList;
    }

    public RangeOps getRangeOps() {
        return rangeOps;
    }

    /** The story that holds this one's anchor: none for a main story. */
    public ShapeGroup2 getParent() {
        return parent;
    }

    public AnchorMap getAnchorIndex() {
        return null;
    }

    public StoryHolder getContainer() {
        return new StoryHolder(this);
    }

    public StoryEditor getEditor() {
        return new StoryEditor(this);
    }

    public Range getRange(int start, int end) {
        return new Range(this, start, end);
    }

    /** The story that holds this one: a story of the stand-in document holds no other. */
    public ShapeGroup2 getOwnerBox() {
        return this;
    }

    /** The story drawn at a selection level: one story serves every level. */
    public ShapeGroup2 getLayoutForLevel(int level) {
        return this;
    }

    // A story of the engine's document (TextDocument): the story its items anchor in, and its text.
    ShapeGroup2 parent;
    StoryText storyText;

    public StoryText getText() {
        return storyText;
    }
}
