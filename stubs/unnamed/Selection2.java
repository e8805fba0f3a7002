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

    /** The stand-in's selection is always in the text. */
    public ElementType getType() {
        return ElementType.NORMAL;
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
}
