package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import cn.norvavio.moffice.OfficeApp;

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

    /** The folders of the removable drives (USB disks, cards) that are mounted now. */
    public static List<String> getUsbPaths() {
        List<String> paths = new ArrayList<>();
        StorageManager manager = (StorageManager) OfficeApp.getInstance().getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : manager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && volume.getDirectory() != null) {
                paths.add(volume.getDirectory().getPath());
            }
        }
        return paths;
    }

    /** Whether the file is there and can be read. */
    public static boolean isAccessible(File file) {
        return file.exists() && file.canRead();
    }

    /** The folder of the user's own documents. */
    public static File getLocalDocumentsDir() {
        return new File(OfficeApp.getInstance().getPathStorage().getMyDocumentsPath());
    }
}
