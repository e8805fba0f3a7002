package unnamed;

/**
 * The share-play state of the open presentation: its share mode, 0 while it is shown to nobody
 * else.
 */
public final class ShareState {
    static int shareMode;
    /** Share modes: shown to a share play as its host, seen as a share play's viewer, a TV meeting. */
    public static final int MODE_SHARE_PLAY_HOST = 1;
    public static final int MODE_SHARE_PLAY_VIEWER = 2;
    public static final int MODE_TV_MEETING = 3;

    public static int getShareMode() {
        return shareMode;
    }

    public static boolean isShareMode(int mode) {
        return mode != 0;
    }

    public static boolean isSharePlayHost() {
        return shareMode == MODE_SHARE_PLAY_HOST;
    }

    public static boolean isSharePlayViewer() {
        return shareMode == MODE_SHARE_PLAY_VIEWER;
    }

    public static boolean isSharePlayMode() {
        return shareMode == MODE_SHARE_PLAY_HOST || shareMode == MODE_SHARE_PLAY_VIEWER;
    }

    /** The file may be shared out only while the presentation is in no share-play or TV meeting. */
    public static boolean isShareAllowed() {
        return shareMode == 0;
    }

    /** True while the presentation is shown to others (share play or a TV meeting). */
    public static boolean isShareEnabled() {
        return shareMode != 0;
    }

    /** The deck is shown as a share play's viewer (a joined session). */
    public static void enterShareplay() {
        shareMode = MODE_SHARE_PLAY_VIEWER;
    }

    /** The deck is in a TV meeting: projected from this device, or shown on the TV. */
    public static void enterTvMeeting() {
        shareMode = MODE_TV_MEETING;
    }

    public static boolean isTvMeetingMode() {
        return shareMode == MODE_TV_MEETING;
    }

    /** This device presents the deck to a TV meeting. */
    public static boolean isPresenter() {
        return shareMode == MODE_TV_MEETING && !ShareConfig.tvMeeting;
    }

    /** The deck is shown to nobody else any more. */
    public static void leaveShare() {
        shareMode = 0;
    }

    /** The deck's share play session is over (or never started). */
    public static boolean isShareEnded() {
        PresentationController controller = PresentationController.getInstance(null, false);
        return controller == null || !controller.isStart();
    }
}
