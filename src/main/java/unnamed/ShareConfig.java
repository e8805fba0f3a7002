package unnamed;

/**
 * What the presentation open in the app was started with: the path of its file.
 */
public final class ShareConfig {
    public static String filePath;
    /** Where the presentation came from: made new, a mail attachment, or a file in storage. */
    public static OpenSource openSource = OpenSource.Storage;

    public enum OpenSource {
        NewFile, Mail, Storage
    }
}
