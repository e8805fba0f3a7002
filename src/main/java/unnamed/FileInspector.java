package unnamed;

import android.content.Context;

import java.io.File;

/** Where a file to be opened lies, as far as editing it goes. */
public final class FileInspector {
    public static final int STORAGE_WRITABLE = 0;
    public static final int STORAGE_READ_ONLY = 1;
    /** In the app's own cache (a copy of an attachment or a download): changes would be lost. */
    public static final int STORAGE_CACHE = 2;

    public static int getStorageType(String path, Context context) {
        File file = new File(path);
        if (file.getPath().startsWith(context.getCacheDir().getPath())) {
            return STORAGE_CACHE;
        }
        return file.canWrite() ? STORAGE_WRITABLE : STORAGE_READ_ONLY;
    }
}
