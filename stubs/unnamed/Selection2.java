// Stand-in for the document engine's selection (the engine is not rebuilt): the stand-in document
// is plain body text, so the selection is never in a header or footer, a text frame or a comment.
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

    /** Typing goes to the text's end, where the stand-in's caret stays. */
    public int getStart() {
        return caret();
    }

    public int getEnd() {
        return caret();
    }

    public boolean hasSelection() {
        return getStart() != getEnd();
    }

    private int caret() {
        return AppContext.getDocument() == null ? 0 : AppContext.getDocument().getText().length();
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

    /** Puts the selection back in the text; the stand-in's caret stays at the text's end. */
    public void setSelection(ShapeGroup2 story, int start, int end, boolean extend, boolean show) {
        objectType = ElementType.NORMAL;
    }

    public void setSelection(Range range, int start, int end, boolean extend, boolean show) {
        objectType = ElementType.NORMAL;
    }

    public void moveCaret(int layer, int start, int end) {
        objectType = ElementType.NORMAL;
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
}
