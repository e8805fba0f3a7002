package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.OfficeApp;

/**
 * The files marked to read later, kept by their key (path or file id).
 */
public final class ReadLaterManager {
    /** Told whether the file is marked after a toggle. */
    public interface StateListener {
        void onStateChanged(boolean marked);
    }

    /** The home's file lists show the marks, so marking is always on. */
    public static boolean isEnabled() {
        return true;
    }

    /** The key's read-later item, or null when it is not marked. */
    public static ReadLaterItem getReadLaterItem(String key) {
        boolean marked = marks().getBoolean(key, false);
        return marked ? new ReadLaterItem(key) : null;
    }

    /** An item that is marked gets its mark taken off. */
    public static void toggle(Activity activity, ReadLaterItem item, StateListener listener) {
        marks().edit().remove(item.key).apply();
        listener.onStateChanged(false);
    }

    /** A key that has no item gets marked. */
    public static void toggle(Activity activity, String key, StateListener listener) {
        marks().edit().putBoolean(key, true).apply();
        listener.onStateChanged(true);
    }

    private static SharedPreferences marks() {
        return OfficeApp.getInstance().getSharedPreferences("read_later", Context.MODE_PRIVATE);
    }
}
