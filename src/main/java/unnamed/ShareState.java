package unnamed;

/**
 * The share-play state of the open presentation: its share mode, 0 while it is shown to nobody
 * else.
 */
public final class ShareState {
    static int shareMode;

    /** The file may be shared out only while the presentation is in no share-play or TV meeting. */
    public static boolean isShareAllowed() {
        return shareMode == 0;
    }

    /** True while the presentation is shown to others (share play or a TV meeting). */
    public static boolean isShareEnabled() {
        return shareMode != 0;
    }
}
