package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Opens what a push launch of the home points to: the document whose path the intent carries.
 * A cancelled task does nothing.
 */
public final class IntentTask {
    private final Activity activity;
    private volatile boolean cancelled;

    public IntentTask(Activity activity) {
        this.activity = activity;
    }

    public void handleIntent(Intent intent) {
        String path = intent.getStringExtra("MULTIDOC_FLAG_FILEPATH");
        if (!cancelled && !TextUtils.isEmpty(path)) {
            FileOpener.openFileWithTitle(activity, path, null, false);
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
