package unnamed;

import android.content.Context;

import java.io.File;

/** Clears the working files that an earlier opening of a deck left in the app's cache. */
public final class FileCleaner {
    public static void clean(Context context) {
        File[] files = new File(context.getCacheDir(), "ppt_temp").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
