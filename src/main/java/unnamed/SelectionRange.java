package unnamed;

/**
 * The selection, from start to end in the document's text, with its two ends as laid out; a
 * caret is a range whose ends meet.
 */
public final class SelectionRange {
    public final int start;
    public final int end;
    /** The text that the range is in. */
    public final Source source;
    private final SelectionHandle startHandle;
    private final SelectionHandle endHandle;

    public SelectionRange(Source source, int start, int end, SelectionHandle startHandle, SelectionHandle endHandle) {
        this.source = source;
        this.start = start;
        this.end = end;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
    }

    public SelectionHandle getStartHandle() {
        return startHandle;
    }

    public SelectionHandle getEndHandle() {
        return endHandle;
    }

    /** The start's handle, to be drawn: every end of the plain document's text is laid out. */
    public SelectionHandle getVisibleStartHandle() {
        return startHandle;
    }

    public SelectionHandle getVisibleEndHandle() {
        return endHandle;
    }

    /** Where the caret stands: the selection's end, where typing goes on. */
    public SelectionHandle getHandleInfo() {
        return endHandle;
    }

    /** A text that a selection is made in. */
    public interface Source {
        CharSequence getText();
    }
}
