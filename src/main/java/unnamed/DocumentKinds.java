package unnamed;

import java.util.Locale;

/** What kind of file a presentation's path names. */
public final class DocumentKinds {
    private DocumentKinds() {
    }

    /** A file of the user's cloud space, which lives on the server and is only copied here. */
    public static boolean isRemote(String path) {
        return CloudHelper.isCloudPath(path);
    }

    /** A slide show file (.pps, .ppsx, .ppsm), which opens playing. */
    public static boolean isPlayback(String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".pps") || lower.endsWith(".ppsx") || lower.endsWith(".ppsm");
    }

    public static boolean hasPptxExtension(String path) {
        return path.toLowerCase(Locale.ENGLISH).endsWith(".pptx");
    }
}
