package unnamed;

/**
 * The forum page that a signed-out user asked for, to be opened once the sign-in is done.
 */
public final class ForumState {
    static String pendingUrl;
    static boolean openPending;

    public static void setPendingUrl(String url) {
        pendingUrl = url;
    }

    public static void setOpenPending(boolean pending) {
        openPending = pending;
    }
}
