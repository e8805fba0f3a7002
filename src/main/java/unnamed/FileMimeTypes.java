package unnamed;

import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File type and file copy helpers.
 */
public final class FileMimeTypes {
    /** Copies source over target; a file copied onto itself stays as it is. False when it fails. */
    public static boolean copyFile(String source, String target) {
        File src = new File(source);
        File dst = new File(target);
        try {
            if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                return src.exists();
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Closes the stream, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The extension of a MIME type with its dot, such as ".docx"; null when unknown. */
    public static String getExtensionByMimeType(String mimeType) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? null : "." + ext;
    }
}
