package unnamed;

/**
 * Why the document window is left ("_close", "_filetabs"); the window reports it, after the name
 * of its kind, when it closes.
 */
public final class CloseReasonTracker {
    private static final CloseReasonTracker INSTANCE = new CloseReasonTracker();
    private String reason;

    public static CloseReasonTracker getInstance() {
        return INSTANCE;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /** Reports the reason as the event prefix + reason, once. */
    public void report(String prefix) {
        if (this.reason != null) {
            Analytics.logEvent(prefix + this.reason);
            this.reason = null;
        }
    }
}
