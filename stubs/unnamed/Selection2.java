// Stand-in for the document engine's selection (the engine is not rebuilt): the stand-in document
// is plain body text, so the selection is never in a header or footer, a text frame or a comment.
// It is a caret at the text's end until a tap, a long press, the handles or the input method set its ends;
// typing goes to it, replacing a selection;
// it holds no tables, so cells are never selected.
package unnamed;

public class Selection2 extends SelectionController {
    public boolean isInHeaderFooter() {
        return false;
    }

    public boolean isInTextFrame() {
        return false;
    }

    public boolean isInComment() {
        return false;
    }

    /** The stand-in's selection is in the text, or on the object that was selected. */
    public ElementType getType() {
        return objectType;
    }

    private int start = -1;
    private int end = -1;
    private EventDispatcher2 dispatcher;
    private Line anchor;

    public void setEventDispatcher(EventDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** The caret stays at the text's end until its ends are set. */
    public int getStart() {
        return start < 0 ? caret() : Math.min(start, caret());
    }

    public int getEnd() {
        return end < 0 ? caret() : Math.min(end, caret());
    }

    /** The body's story: the only one. */
    public int getShapeId() {
        return 0;
    }

    public int getStoryIndex() {
        return 0;
    }

    public ShapeGroup2 getTarget() {
        return new ShapeGroup2(AppContext.getDocument().getText());
    }

    public ElementType getSelectionType() {
        return getType();
    }

    public Document getTextDocument() {
        return AppContext.getDocument();
    }

    public void setSelection(ShapeGroup2 story, int start, int end, boolean selectMode, boolean forward) {
        set(Math.min(start, end), Math.max(start, end));
    }

    public void setRange(int storyIndex, int start, int end, boolean extend) {
        set(start, end);
    }

    public void setStart(ShapeGroup2 story, int position, boolean extend) {
        set(position, getEnd());
    }

    public void setEnd(ShapeGroup2 story, int position, boolean extend) {
        set(getStart(), position);
    }

    /** The line that the caret stands in where two lines meet. */
    public void setAnchor(Line anchor) {
        this.anchor = anchor;
    }

    /** Whether the keys extend the selection: they move the caret here. */
    public void setExtending(boolean extending) {
    }

    /** A read-only document keeps the selection as made; the stand-in never drops it. */
    public void setKeepSelection(boolean keep) {
    }

    public void apply(ShapeGroup2 target, EditAction action, int position) {
        action.apply(AppContext.getDocument(), position);
    }

    /** The plain document holds no tables, so no cells are selected. */
    public void selectCells(ShapeGroup2 target, int storyIndex, int position, ElementType type) {
    }

    private void set(int start, int end) {
        objectType = ElementType.NORMAL;
        if (start != getStart() || end != getEnd()) {
            this.start = start;
            this.end = end;
            if (dispatcher != null) {
                dispatcher.fireSelectionChanged();
            }
        }
    }

    public boolean hasSelection() {
        return getStart() != getEnd();
    }

    private int caret() {
        return AppContext.getDocument() == null ? 0 : AppContext.getDocument().getText().length();
    }

    /** The part of the document that the selection is in: the body, the only one. */
    public StoryDocument getActiveDocument() {
        return getDocument();
    }

    public StoryDocument getDocument() {
        return new StoryDocument();
    }

    /** The stand-in's document has one part: its body text. */
    public static final class StoryDocument {
        public Parts getParts() {
            return new Parts();
        }
    }

    public static final class Parts {
        public int getCount() {
            return 1;
        }
    }

    public Range getRange() {
        return new Range();
    }

    public ListFormat getListFormat() {
        return new ListFormat();
    }

    // The selection of an object (a shape or a picture) of the main story, and the shapes of the
    // writer's editor.
    private ElementType objectType = ElementType.NORMAL;
    public ShapeController shapeController;

    public ShapeController getShapeController() {
        return shapeController;
    }

    public ShapeController getShapeManager() {
        return shapeController;
    }

    /** The story the selection is in: the document's main story. */
    public ShapeGroup2 getPrimaryDocument() {
        return AppContext.getDocument() == null ? null : AppContext.getDocument().getStory();
    }

    /** The layer of the main story. */
    public int getLayer() {
        return 0;
    }

    public DocumentLock acquireLock() {
        return new EditLock();
    }

    public void selectObject(ElementType type, ShapeGroup2 story, Object node, int start, int end, boolean show) {
        objectType = type;
        AppContext.requestRefresh(false);
    }

    /** Puts the selection back in the text, from start to end. */
    public void setSelection(Range range, int start, int end, boolean extend, boolean show) {
        set(Math.min(start, end), Math.max(start, end));
    }

    public void moveCaret(int layer, int start, int end) {
        set(start, end);
    }

    public Range getSelectionRange() {
        return new Range(getPrimaryDocument(), getStart(), getEnd());
    }

    /** The stand-in's view shows the whole document, so every place is in view. */
    public void ensureVisible(int layer, int cp) {
    }

    public void onChanged() {
        AppContext.requestRefresh(true);
    }

    /** The stand-in's text holds no object characters, so an object's range has nothing to move. */
    public RangeEditor openRangeEditor(int start, int end, int at) {
        return null;
    }

    public PictureFactory getPictureFactory() {
        return new PictureFactory(shapeController);
    }

    // Balloons: the selection goes to a comment's or a revision's text; a comment's text is never
    // selected here (the selection stays in the body). Comments and revisions are kept and applied
    // by the document's TextDocument.
    public int getDocumentType() {
        return TextDocument.BODY;
    }

    public void select(ShapeGroup2 story, int start, int end) {
        if (story.getType() == TextDocument.BODY) {
            set(start, end);
        }
    }

    public void setCaret(ShapeGroup2 story, int position, boolean extend, boolean show) {
        select(story, position, position);
    }

    /** The document holds no tables, so a row's range is selected as text. */
    public void selectRange(ShapeGroup2 story, int start, int end, ElementType type) {
        select(story, start, end);
    }

    public void selectShape(ElementType type, ShapeGroup2 story, ShapeItem shape, int start, int end, boolean show) {
        selectObject(type, story, shape, start, end, show);
    }

    public void deleteComment(int start, int end, int anchor) {
        AppContext.getDocument().getTextDocument().deleteComment(start, end);
        AppContext.requestRefresh(true);
    }

    /** The body's text from start to end was replaced by inserted characters: the selection moves with it. */
    public void onTextChanged(int start, int end, int inserted) {
        if (this.start >= 0) {
            set(TextDocument.moved(this.start, start, end, inserted), TextDocument.moved(this.end, start, end, inserted));
        }
    }

    /**
     * Applies the revisions of the range, called from any thread: the stand-in edits on the UI
     * thread only, so it is done there, and the document is drawn again.
     */
    public void applyRevision(ShapeGroup2 story, final int start, final int end, RevisionChange.Scope scope,
            final RevisionChange.Decision decision) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AppContext.getDocument().getTextDocument().applyRevision(start, end, decision);
                AppContext.requestRefresh(true);
            }
        });
    }
}
