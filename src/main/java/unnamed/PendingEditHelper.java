package unnamed;

/**
 * Waits for the edit view's pending edits to reach the document: they do on the view's next
 * pass, after which then runs.
 */
public final class PendingEditHelper {
    public static void flush(DocumentView editView, Runnable then) {
        editView.post(then);
    }
}
