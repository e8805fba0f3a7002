package unnamed;

import android.content.Context;

import java.io.File;

/**
 * What is kept of each presentation in the "saveLastRecordSlide" preferences, by its path and the
 * file's modification time (a changed file starts afresh): the slide it was left on and whether
 * its notes showed.
 */
public final class SlideRecord {
    private static final String PREFS = "saveLastRecordSlide";

    public static int getMode() {
        return Context.MODE_PRIVATE;
    }

    public static int getLastSlideIndex(Context context, String path) {
        return context.getSharedPreferences(PREFS, getMode()).getInt(path + new File(path).lastModified(), 0);
    }

    public static void setLastSlideIndex(Context context, String path, int index) {
        context.getSharedPreferences(PREFS, getMode()).edit().putInt(path + new File(path).lastModified(), index).apply();
    }
}
