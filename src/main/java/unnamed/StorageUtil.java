package unnamed;

import android.os.StatFs;

/**
 * Free space of storage.
 */
public final class StorageUtil {
    /** The bytes free to the app under path, or 0 when it can't be read. */
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }
}
