package unnamed;

import java.io.File;

/**
 * The opening of a deck: which file is being opened, announcing the loaded deck (EventBus), and
 * a damaged backup that can be given up for the file itself.
 */
public final class SlideSetup implements EventBus.Listener {
    private static volatile String openingPath;

    public static void beginOpen(String path) {
        openingPath = path;
    }

    /** The deck is read: its first slide can be shown. */
    public static void attach(SlideShow slideShow) {
        EventBus.getInstance().post();
    }

    /** A damaged backup was being opened: the file it stands for is still there. */
    public static boolean isRecoverable() {
        String path = openingPath;
        return path != null && ShareConfig.backupExists && !path.equals(ShareConfig.filePath)
                && new File(ShareConfig.filePath).exists();
    }

    /** Gives up the damaged backup, so that the next opening reads the file itself. */
    public static void recover() {
        new File(openingPath).delete();
        ShareConfig.backupExists = false;
    }

    /** The deck shows: its opening is over. */
    @Override
    public void onEvent() {
        openingPath = null;
    }
}
