/*
 * Keeps at most one non-cancelable progress dialog per activity in a weak map. show skips an
 * activity that is finishing or already has a dialog; dismiss removes the entry and closes the
 * dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * One waiting indicator per activity, shown over it until dismissed.
 */
public final class ProgressHelper {
    private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<>();

    public static void show(Activity activity) {
        if (activity.isFinishing() || dialogs.containsKey(activity)) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.show();
        dialogs.put(activity, dialog);
    }

    public static void dismiss(Activity activity) {
        ProgressDialog dialog = dialogs.remove(activity);
        // The entry is removed even when the dialog has already closed, so the next show creates a
        // new dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
