/*
 * Shows an OK/Cancel exit dialog and keeps it per activity, so release can dismiss one that is
 * still showing as that activity goes away.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import cn.norvavio.moffice.R;

import java.util.WeakHashMap;

/**
 * Asks before the home closes: OK runs the caller's action and finishes the home.
 */
public final class ExitHelper {
    /**
     * Weak keys let a finished activity be collected while its entry is still in the map.
     */
    private static final WeakHashMap<Activity, CustomDialog> dialogs = new WeakHashMap<>();

    public static void confirmExit(final Activity activity, final Runnable onConfirmed) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setMessage(activity.getString(R.string.home_exit_confirm));
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The caller's action runs before finish, while the activity is still live.
                onConfirmed.run();
                activity.finish();
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
        // A second call for the same activity replaces the stored dialog, so release then reaches
        // only the latest one.
        dialogs.put(activity, dialog);
        dialog.show();
    }

    public static void release(Activity activity) {
        CustomDialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
