package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Puts the file that an open intent names into the recent files, unless the intent says it is
 * not to be kept there.
 */
public final class RecentFileRecorder {
    public static void record(Context context, Intent intent) {
        String path = intent.getStringExtra("FILEPATH");
        if (path != null && intent.getBooleanExtra(OpenIntentFactory.EXTRA_NEED_RECENT, true)) {
            RecentFileStore.add(path, true);
        }
    }
}
