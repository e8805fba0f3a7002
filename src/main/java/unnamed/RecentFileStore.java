package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recently opened files, newest first, kept in the app's preferences.
 */
public final class RecentFileStore {
    public static void add(String path, boolean unused) {
        SharedPreferences prefs = OfficeApp.getInstance().getSharedPreferences("recent_files", Context.MODE_PRIVATE);
        List<String> paths = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("paths", ""), "\n")));
        paths.remove(path);
        paths.add(0, path);
        prefs.edit().putString("paths", TextUtils.join("\n", paths)).apply();
    }
}
