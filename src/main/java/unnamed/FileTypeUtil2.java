package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recently opened files as FileInfo entries, newest first, each typed by its extension.
 */
public final class FileTypeUtil2 {
    public static List<FileInfo> getFileItems(Context context) {
        List<FileInfo> items = new ArrayList<>();
        for (String path : RecentFileStore.getPaths()) {
            items.add(new FileInfo(path, path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)));
        }
        return items;
    }
}
