package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Free space of storage, and the roots of the storage volumes.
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

    /** The root of each storage volume that the app can use, the primary one first. */
    public static String[] getStoragePaths(Context context) {
        List<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                String path = dir.getPath();
                int end = path.indexOf("/Android/data/");
                roots.add(end > 0 ? path.substring(0, end) : path);
            }
        }
        return roots.toArray(new String[0]);
    }
}
