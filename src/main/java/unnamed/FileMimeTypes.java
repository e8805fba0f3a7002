package unnamed;

import android.webkit.MimeTypeMap;

import cn.norvavio.moffice.OfficeApp;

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
                copy(in, out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the rest of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /** Closes the stream (none when null), ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Whether an editor of the app opens the file. */
    public static boolean isSupported(String path) {
        return path != null && OfficeApp.getInstance().getDocumentType(path) != null;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The MIME type for a file's name extension; null when unknown. */
    public static String getMimeType(File file) {
        return MimeTypes.getMimeType(PathUtil.getFileExtension(file.getName()).toLowerCase());
    }

    /** The extension of a MIME type with its dot, such as ".docx"; null when unknown. */
    public static String getExtensionByMimeType(String mimeType) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? null : "." + ext;
    }

    /** Whether a file name can be used: not blank and at most 255 bytes long. */
    public static boolean hasValidName(String name) {
        return name != null && name.trim().length() > 0 && name.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 255;
    }

    /** Makes the folder and the folders above it; true when it is there afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /** A storage root, or what lies in its "Android" folder (the apps' data), is not the user's to delete. */
    public static boolean isProtected(String path) {
        for (String root : StorageUtil.getStoragePaths(cn.norvavio.moffice.OfficeApp.getInstance())) {
            if (path.equals(root) || path.startsWith(root + "/Android/") || path.equals(root + "/Android")) {
                return true;
            }
        }
        return false;
    }

    /** The app may delete what lies in its own data folders. */
    public static boolean isDeleteAllowed(String path) {
        java.io.File own = cn.norvavio.moffice.OfficeApp.getInstance().getExternalFilesDir(null);
        return own != null && path.startsWith(own.getParent() + "/");
    }
}
