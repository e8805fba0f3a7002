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
    /** How the window shows the deck, chosen from its intent when it opens. */
    public static ViewMode viewMode = ViewMode.Read;
    public static String fileName;
    /** The deck is opened with a slide show's extension (.pps, .ppsx): it plays. */
    public static boolean playerMode;
    /** This build edits presentations. */
    public static boolean editable = true;
    /** The deck opened is a backup of the file, kept after the app ended without saving. */
    public static boolean backupExists;
    public static volatile boolean loading;
    public static volatile boolean exiting;
    /** The load's failure has been shown to the user. */
    public static boolean errorShown;
    /** The window's first slide has been announced ready (once a window). */
    public static volatile boolean slideReadyPosted;
    public static boolean showNotes = true;
    public static boolean requireLogin = true;
    public static boolean showToolbar = true;
    public static boolean allowSave = true;
    public static boolean allowShare = true;
    /** The introduction of an empty deck is not shown. */
    public static boolean skipIntro;
    // What the intent asks of the share-play and TV meeting of the deck.
    public static boolean tvMeetingClient;
    public static boolean tvMeetingServer;
    public static boolean sharePlayHost;
    public static boolean sharePlayClient;
    public static boolean sharePlayAutoStart;
    public static String sharePlayAccessCode;
    public static String sharePlayUserId;
    public static String tvMeetingQrInfo;
    /** The password that opens the deck, given by the share-play or TV meeting that sent it. */
    public static String openPassword;
    public static boolean mobileNetwork;
    private static boolean[] saved;

    /** Keeps the window's settings as the intent gave them. */
    public static void save() {
        saved = new boolean[] {showNotes, requireLogin, showToolbar, allowSave, allowShare, skipIntro};
    }

    public enum ViewMode {
        Read, Edit, Play, TvMeeting, SharePlayClient, SharePlayHost
    }

    /** Why the window ends. */
    public enum ExitAction {
        Back, Close, Cancel, Crash
    }

    public enum LaunchMode {
        Normal, Play, TvMeeting
    }

    public enum OpenSource {
        NewFile, Mail, Storage
    }
}
