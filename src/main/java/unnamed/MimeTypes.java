package unnamed;

import android.webkit.MimeTypeMap;

/**
 * MIME types by file name extension, from the system's table.
 */
public final class MimeTypes {
    /** The MIME type of a lower-case extension without its dot, such as "pdf"; null when unknown. */
    public static String getMimeType(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
