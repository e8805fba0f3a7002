package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, each returned with a trailing '/' and created on first use.
 */
public final class PathStorage {
    private final Context context;

    public PathStorage(Context context) {
        this.context = context;
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** The app's private storage. */
    public String getInternalPath() {
        return folder(context.getFilesDir());
    }

    /** Where the editors keep their working copies of documents. */
    public String getDocumentRoot() {
        File external = context.getExternalFilesDir(null);
        return folder(external != null ? external : context.getFilesDir());
    }

    public String getTempDirectory() {
        return folder(new File(context.getCacheDir(), "temp"));
    }

    /** Where downloaded app packages (recommended apps) are kept. */
    public String getApkDownloadPath() {
        return folder(new File(context.getFilesDir(), "apk"));
    }

    /** The app's cache folder. */
    public String getCachePath() {
        return folder(context.getCacheDir());
    }

    /** The user's documents folder on the primary storage. */
    public String getMyDocumentsPath() {
        return folder(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS));
    }
}
