/*
 * Recent paths live as one newline-joined string under the "paths" preference; add and remove each
 * read the whole list through getPaths, change it and write it back through write.
 */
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
    public static int getCount() {
        String paths = OfficeApp.getInstance().getSharedPreferences("recent_files", Context.MODE_PRIVATE).getString("paths", "");
        return TextUtils.split(paths, "\n").length;
    }

    public static void add(String path, boolean unused) {
        List<String> paths = getPaths();
        // Removing before inserting keeps each path listed once: adding "b" to [a, b] gives [b,
        // a].
        paths.remove(path);
        paths.add(0, path);
        write(paths);
    }

    public static void remove(String path, boolean unused) {
        List<String> paths = getPaths();
        // Writes only when the path was listed, so removing an absent path leaves the preference
        // as it was.
        if (paths.remove(path)) {
            write(paths);
        }
    }

    public static List<String> getPaths() {
        SharedPreferences prefs = OfficeApp.getInstance().getSharedPreferences("recent_files", Context.MODE_PRIVATE);
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list on which add and
        // remove would fail.
        return new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString("paths", ""), "\n")));
    }

    private static void write(List<String> paths) {
        OfficeApp.getInstance().getSharedPreferences("recent_files", Context.MODE_PRIVATE).edit()
                .putString("paths", TextUtils.join("\n", paths)).apply();
    }
}
