package unnamed;

/**
 * What the presentation open in the app was started with: the path of its file.
 */
public final class ShareConfig {
    public static String filePath;
    /** Where the presentation came from: made new, a mail attachment, or a file in storage. */
    public static OpenSource openSource = OpenSource.Storage;

    /** The window was opened to play the show (a slide show file), not to read or edit it. */
    public static boolean isLaunchedForPlay;
    /** The window only plays: play's end closes it. */
    public static boolean isPlayOnlyMode;
    public static LaunchMode launchMode = LaunchMode.Normal;
    /** The window shows its phone layouts (dialogs) rather than its pad panels. */
    public static boolean phoneMode;

    /** The code of the TV that the deck is to be projected to, until the projection takes it. */
    public static String pendingShareInfo;
    /** A projection of the deck has started. */
    public static boolean sharePlayStarted;
    /** The window was opened only to project: cancelling the projection closes it. */
    public static boolean closeOnDismiss;
    /** The play bars of the new style show a busy sign while a projection starts. */
    public static boolean newToolbarStyle;

    /** The access code of the deck's share play session, and the token it joined with. */
    public static String accessCode;
    public static String shareCode = "";
    public static String shareToken = "";
    /** A share of the deck waits to be taken up. */
    public static boolean hasPendingShare;
    /** The user agreed to share play on mobile data. */
    public static boolean networkPromptAccepted;
    /** This device is the TV of a TV meeting. */
    public static boolean tvMeeting;

    public enum LaunchMode {
        Normal, Play, TvMeeting
    }

    public enum OpenSource {
        NewFile, Mail, Storage
    }
}
