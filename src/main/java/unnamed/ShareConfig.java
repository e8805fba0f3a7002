package unnamed;

/**
 * What the presentation open in the app was started with: the path of its file.
 */
public final class ShareConfig {
    public static String filePath;
}
