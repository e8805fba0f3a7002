package unnamed;

/** The room the editor view gives the document. */
public final class PageMetrics {
    /** The editor view's width in pixels that the document may take (less its padding unless whole). */
    public static int getAvailableWidth(EditorContext2 host, boolean whole) {
        int width = host.editorView.getWidth();
        return whole ? width : width - host.editorView.getPaddingLeft() - host.editorView.getPaddingRight();
    }
}
