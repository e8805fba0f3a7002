package unnamed;

/**
 * What a pinch remembers to put back once the text is laid out at the new zoom: the page under the
 * fingers in the given document, brought back under them (kind 4) by its callback.
 */
public final class PinchHint {
    final Object document;
    final int pageIndex;
    final int kind;
    final Callback callback;

    public interface Callback {
        void onHintAction();
    }

    /** Puts back what the pinch remembered. */
    public void run() {
        callback.onHintAction();
    }

    public PinchHint(Object document, int pageIndex, int kind, Callback callback) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.kind = kind;
        this.callback = callback;
    }
}
