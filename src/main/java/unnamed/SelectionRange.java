package unnamed;

/**
 * The selection, from start to end in the document's text, with its two ends as laid out; a
 * caret is a range whose ends meet.
 */
public final class SelectionRange {
    public final int start;
    public final int end;
    private final SelectionHandle startHandle;
    private final SelectionHandle endHandle;

    public SelectionRange(int start, int end, SelectionHandle startHandle, SelectionHandle endHandle) {
        this.start = start;
        this.end = end;
        this.startHandle = startHandle;
        this.endHandle = endHandle;
    }

    /** Where the caret stands: the selection's end, where typing goes on. */
    public SelectionHandle getHandleInfo() {
        return endHandle;
    }
}
