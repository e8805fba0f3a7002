package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

/**
 * The files marked to read later, kept by their key (path or file id).
 */
public final class ReadLaterManager {
    /** The key's read-later item, or null when it is not marked. */
    public static ReadLaterItem getReadLaterItem(String key) {
        boolean marked = OfficeApp.getInstance().getSharedPreferences("read_later", Context.MODE_PRIVATE)
                .getBoolean(key, false);
        return marked ? new ReadLaterItem(key) : null;
    }
}
