package unnamed;

/**
 * Holds the file that is being sent to cloud storage and what to run once it is sent.
 */
public final class CloudStorageHelper {
    private static String sendFile;
    private static Runnable sendCallback;

    public static void setSendFile(String path) {
        sendFile = path;
    }

    /** The file to upload, as set by setSendFile; null when none. */
    public static String getUploadFilePath() {
        return sendFile;
    }

    public static void setSendCallback(Runnable callback) {
        sendCallback = callback;
    }

    /** Whether the signed-in Evernote account is a business one. */
    public static boolean isBusinessAccount() {
        return EvernotePrefs.isBusinessUser();
    }

    /** Runs what was to run once the file is sent. */
    public static void notifySent() {
        if (sendCallback != null) {
            sendCallback.run();
        }
    }
}
